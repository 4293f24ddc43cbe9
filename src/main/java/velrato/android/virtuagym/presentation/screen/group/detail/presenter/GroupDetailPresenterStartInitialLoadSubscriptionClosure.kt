/*
 * Callback for the initially loaded group: it always starts a remote reload, then shows the group
 * and the content only if the group is non-null.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.presenter

import velrato.android.common.domain.model.group.Group

internal class GroupDetailPresenterStartInitialLoadSubscriptionClosure(
    private val presenter: GroupDetailPresenter
) : (Group?) -> Unit {

    override fun invoke(group: Group?) {
        presenter.reloadDataFromRemote()
        if (group != null) {
            presenter.showGroup(group)
            presenter.view.showContent()
        }
    }
}

/*
 * Suspend action with no arguments that logs the group-join analytics event through the
 * presenter's analytics interactor.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.presenter

import velrato.android.common.data.analytics.AnalyticsEvent

internal class GroupDetailPresenterJoinGroupClosure2(
    private val presenter: GroupDetailPresenter
) : suspend () -> Unit {

    override suspend fun invoke() {
        presenter.analyticsInteractor.logAction(AnalyticsEvent.ACTION_GROUP_JOIN)
    }
}

/*
 * When onSyncFinished is called, asks the presenter to reload its data from remote.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.presenter

import velrato.android.common.domain.sync.OnSyncFinishedAction

class GroupDetailPresenterSubscribeToSyncFinishedClosure(
    private val presenter: GroupDetailPresenter
) : OnSyncFinishedAction() {

    override fun onSyncFinished() {
        presenter.reloadDataFromRemote()
    }
}

package velrato.android.virtuagym.presentation.screen.home.overview.presenter

import velrato.android.common.domain.sync.OnSyncFinishedAction

/**
 * A finished sync can change the club's features and the unread notifications, so the tabs and
 * their badge are built again. The FAB's menu is built when the FAB is clicked and stays closed.
 */
class HomePresenterSubscribeToSyncFinishedClosure(private val presenter: HomePresenter) : OnSyncFinishedAction() {

    override fun onSyncFinished() {
        presenter.view.refreshTabs()
    }
}

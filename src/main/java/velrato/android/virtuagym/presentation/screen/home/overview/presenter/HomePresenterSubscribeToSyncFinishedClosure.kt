package velrato.android.virtuagym.presentation.screen.home.overview.presenter

import velrato.android.common.domain.sync.OnSyncFinishedAction

/**
 * A finished sync can change the club's features, so the navigation items are built again.
 */
class HomePresenterSubscribeToSyncFinishedClosure(private val presenter: HomePresenter) : OnSyncFinishedAction() {

    override fun onSyncFinished() {
        presenter.updateNavigationItems()
    }
}

package velrato.android.virtuagym.presentation.screen.home.overview.presenter

import androidx.work.WorkInfo

/**
 * Once the background sync runs, it is logged as started from the home screen.
 */
class HomePresenterQueueFromBackgroundSyncClosure3(private val presenter: HomePresenter) : (WorkInfo) -> Unit {

    override fun invoke(workInfo: WorkInfo) {
        if (workInfo.state == WorkInfo.State.RUNNING) {
            presenter.analyticsInteractor.logSyncStarted("home_background")
        }
    }
}

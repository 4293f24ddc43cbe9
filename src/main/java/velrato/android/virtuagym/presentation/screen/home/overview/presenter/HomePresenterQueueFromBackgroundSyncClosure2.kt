package velrato.android.virtuagym.presentation.screen.home.overview.presenter

import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.logging.Logger

/**
 * A failed background sync is logged; the home screen keeps what it shows.
 */
class HomePresenterQueueFromBackgroundSyncClosure2(private val presenter: HomePresenter) : (SyncWorker.SyncFailure) -> Unit {

    override fun invoke(failure: SyncWorker.SyncFailure) {
        Logger.log("background sync failed: " + failure.reason.technicalName + " " + failure.message, presenter.javaClass.simpleName)
    }
}

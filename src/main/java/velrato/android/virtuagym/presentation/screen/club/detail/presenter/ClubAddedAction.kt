/*
 * Handles the result of adding a club through the presenter's ClubDetailPresenter members. The
 * type decides how the payload is read: 0 means an ApiResponse, and any other value means a
 * Throwable. A successful response logs analytics, enqueues a club sync and then loads the club
 * through switchClub before showing it as current. Failures go to presenter.showError.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.presenter

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.extensions.observeWorkState
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem

import rx.functions.Action1

/**
 * Action to be executed after requesting to add a club to a user against the backend.
 */
class ClubAddedAction(private val presenter: ClubDetailPresenter,
        private val type: Int) : Action1<Any> {

    override fun call(t: Any) {

        when (type) {
            0 -> {
                val httpResponse = t as ApiResponse
                Logger.debug("onClubAdded : Status Code " + httpResponse.statusCode)
                Logger.debug("onClubAdded : Status Message : " + httpResponse.message)

                if (httpResponse.isSuccessful) {
                    // Log analytics item
                    var item: ClubDetailItem? = presenter.currentItem
                    // currentItem is set only by the presenter's loadItems, so analytics are
                    // skipped if that has not delivered an item yet.
                    if (item != null) {
                        presenter.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_CLUB_ADDED, presenter.buildAnalyticsParameters(item))
                    }

                    // Inside the work-state callback, currentItem is read again, at the moment the
                    // callback runs. The loadClub subscription joins the presenter's
                    // subscriptions. Loading is hidden only after loadClub succeeds.
                    presenter.syncWorkerManager.enqueueSync(FitnessSyncWorkerType.CLUB_SYNC.type).observeWorkState({
                        presenter.currentItem?.let {
                            val stuff = presenter.switchClub.loadClub(it.clubId).singleIoMain().subscribeOnSuccess {
                                presenter.view.hideLoading()
                                presenter.view.showCurrentClub()
                            }
                            presenter.subscriptions.add(stuff)
                        }
                    })
                } else {
                    // A non-successful response shows its message and hides loading through
                    // showError.
                    presenter.showError(httpResponse.message)
                }
            }
            else -> presenter.showError((t as Throwable).message ?: "No message")
        }
    }
}

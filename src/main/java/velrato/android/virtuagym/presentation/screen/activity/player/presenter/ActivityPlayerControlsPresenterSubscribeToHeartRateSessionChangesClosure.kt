package velrato.android.virtuagym.presentation.screen.activity.player.presenter

import velrato.android.features.heartrate.domain.model.HeartRateSessionState
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/**
 * Collects the heart rate session state and updates the view for each state.
 */
internal class ActivityPlayerControlsPresenterSubscribeToHeartRateSessionChangesClosure(
        private val presenter: ActivityPlayerControlsPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends for as long as the flow emits, so this call returns only when the flow
        // completes or the calling scope is cancelled.
        ZallaFenHeartRateSessionService.Companion.sessionStateFlow.collect {
            when (it.sessionState) {
                HeartRateSessionState.SessionState.RECONNECTING -> {
                    // While reconnecting, the heart rate value is routed to showHeartRateReconnecting
                    // instead of the recording display.
                    presenter.view.showHeartRateReconnecting(it.hrValue)
                }
                HeartRateSessionState.SessionState.ACTIVE_RECORDING -> {
                    // During active recording the heart rate value is passed to showHeartRate.
                    presenter.view.showHeartRate(it.hrValue)
                }
                else -> {
                    // Every state other than reconnecting and active recording, including any
                    // added later, hides the heart rate.
                    presenter.view.hideHeartRate()
                }
            }
        }
    }
}

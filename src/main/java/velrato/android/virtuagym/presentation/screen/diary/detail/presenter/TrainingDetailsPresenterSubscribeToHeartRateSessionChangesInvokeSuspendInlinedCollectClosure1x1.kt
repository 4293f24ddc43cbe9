/*
 * Collects heart-rate session states and turns each sessionState into presenter or view calls.
 * Failure states stop heart rate or hide controls. INITIAL hides the heart-rate view and disables
 * finishing. Active states show hrValue, and RECONNECTING shows loading. Any state not listed
 * falls to the empty else branch, so it changes nothing on screen.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.features.heartrate.domain.model.HeartRateSessionState
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.logging.Logger

import kotlinx.coroutines.flow.FlowCollector

class TrainingDetailsPresenterSubscribeToHeartRateSessionChangesInvokeSuspendInlinedCollectClosure1x1(
    val presenter: TrainingDetailsPresenter
) : FlowCollector<HeartRateSessionState> {
    override suspend fun emit(value: HeartRateSessionState) {
        // Logging comes before dispatch, so every emission is logged, including states the else
        // branch ignores.
        Logger.debug("State changed : ${value.sessionState} : ${value.hrValue}")
        when (value.sessionState) {
            // ENABLING_BLUETOOTH_FAILED and DEVICE_NOT_FOUND both stop heart rate and hide the
            // view. They differ only in the follow-up call, which is hideLoading here and
            // hideAddActivityButton there.
            HeartRateSessionState.SessionState.ENABLING_BLUETOOTH_FAILED -> {
                presenter.stopHeartRateAndHideView()
                presenter.view.hideLoading()
            }
            HeartRateSessionState.SessionState.NO_BLUETOOTH_PERMISSION -> {
                presenter.view.hideProgress()
            }
            HeartRateSessionState.SessionState.DEVICE_NOT_FOUND -> {
                presenter.stopHeartRateAndHideView()
                presenter.view.hideAddActivityButton()
            }
            HeartRateSessionState.SessionState.INITIAL -> {
                presenter.view.hideHeartRateView()
                presenter.view.setFinishEnabled(false)
            }
            HeartRateSessionState.SessionState.ACTIVATING -> {
                // ACTIVATING and CONNECTING both check recordedHeartRate. With readings, each
                // shows hrValue through showSelectedCount. With none, ACTIVATING passes 0 and
                // CONNECTING passes the device icon.
                if (value.recordedHeartRate.isEmpty()) {
                    presenter.view.showMoveError(0)
                } else {
                    presenter.view.showSelectedCount(value.hrValue)
                }
            }
            HeartRateSessionState.SessionState.ACTIVE_PENDING_RECORD -> {
                presenter.view.showMoveError(value.hrValue)
            }
            HeartRateSessionState.SessionState.CONNECTING -> {
                if (value.recordedHeartRate.isEmpty()) {
                    // The device is cast to ZallaFenDevice; with no device the icon resource
                    // falls back to 0.
                    val device = value.device as ZallaFenDevice?
                    presenter.view.showTotalCount(device?.getIconResId() ?: 0)
                } else {
                    presenter.view.showSelectedCount(value.hrValue)
                }
            }
            // ACTIVE_RECORDING always shows hrValue and does not check recordedHeartRate.
            HeartRateSessionState.SessionState.ACTIVE_RECORDING -> {
                presenter.view.showSelectedCount(value.hrValue)
            }
            HeartRateSessionState.SessionState.RECONNECTING -> {
                presenter.view.showLoading()
            }
            else -> {}
        }
    }
}

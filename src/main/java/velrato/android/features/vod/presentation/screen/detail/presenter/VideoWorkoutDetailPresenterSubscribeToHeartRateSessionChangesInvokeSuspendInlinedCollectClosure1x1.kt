/*
 * Collects heart rate session states and turns each one into a view update on the presenter,
 * logging every state first. The two failure states stop the session before their message is
 * shown. In the connecting and activating states, samples that have already been recorded keep the
 * box in its recording state with the live value. Any state not listed leaves the view unchanged.
 */
package velrato.android.features.vod.presentation.screen.detail.presenter

import velrato.android.features.heartrate.domain.model.HeartRateSessionState
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.logging.Logger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reflects each heart rate session state change in the presenter's view.
 */
class VideoWorkoutDetailPresenterSubscribeToHeartRateSessionChangesInvokeSuspendInlinedCollectClosure1x1(
    private val presenter: VideoWorkoutDetailPresenter,
) : FlowCollector<HeartRateSessionState> {

    override suspend fun emit(value: HeartRateSessionState) {
        Logger.debug("State changed : ${value.sessionState} : ${value.hrValue}")

        when (value.sessionState) {
            HeartRateSessionState.SessionState.INITIAL -> {
                presenter.view.showHeartRateBoxInitialState()
                presenter.view.showBackArrow()
            }
            HeartRateSessionState.SessionState.ENABLING_BLUETOOTH_FAILED -> {
                // The session is stopped before the dialog is shown, so it does not keep running
                // behind the prompt.
                presenter.stopHeartRateSession()
                presenter.view.showEnableBluetoothDialog()
            }
            HeartRateSessionState.SessionState.CONNECTING -> {
                // An empty sample list means nothing has been recorded yet. Otherwise, such as
                // during a reconnect in the middle of a workout, the recording box stays on
                // screen.
                if (value.recordedHeartRate.isEmpty()) {
                    // The device's name resource id is passed on, or 0 when there is no device. A
                    // non-null device of another type makes the cast throw.
                    val position = (value.device as ZallaFenDevice?)?.getNameResId() ?: 0
                    presenter.view.showHeartRateBoxConnectingState(position)
                } else {
                    presenter.view.showHeartRateBoxRecordingState(value.hrValue)
                }
            }
            HeartRateSessionState.SessionState.DEVICE_NOT_FOUND -> {
                presenter.stopHeartRateSession()
                presenter.view.showDeviceNotInRange()
            }
            HeartRateSessionState.SessionState.RECONNECTING -> {
                presenter.view.showHeartRateBoxReconnectingState()
            }
            HeartRateSessionState.SessionState.NO_BLUETOOTH_PERMISSION -> {
                presenter.view.requestBluetoothPermissions()
            }
            HeartRateSessionState.SessionState.ACTIVATING -> {
                if (value.recordedHeartRate.isEmpty()) {
                    // 0 stands in for the heart rate while no reading is available.
                    presenter.view.showHeartRateBoxConnectedState(0)
                } else {
                    presenter.view.showHeartRateBoxRecordingState(value.hrValue)
                }
            }
            HeartRateSessionState.SessionState.ACTIVE_PENDING_RECORD -> {
                presenter.view.showHeartRateBoxConnectedState(value.hrValue)
            }
            HeartRateSessionState.SessionState.ACTIVE_RECORDING -> {
                presenter.view.showHeartRateBoxRecordingState(value.hrValue)
            }
            else -> {
            }
        }
    }
}

/*
 * Turns callbacks from the Pulse heart-rate controller into presenter calls and measure-bus
 * signals. Connecting and stopping refresh the device state and emit a start or stop signal. A
 * failed start shows the Bluetooth request. Missing permission, reconnecting and connected do
 * nothing.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter

import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController
import velrato.android.virtuagym.presentation.screen.heartrate.measure.HeartRateMeasureBus

/**
 * Forwards ZallaFen Pulse controller events to the presenter and the measure bus.
 */
class ZallaFenPulseListener(val presenter: HeartRateMeasurePresenter) : ZallaFenPulseHeartRateController.Listener {

    override fun onPermissionMissing() {
    }

    override fun onConnecting() {
        presenter.updateDeviceState()
        HeartRateMeasureBus.measureStarted.onNext(null)
    }

    override fun onReconnecting() {
    }

    override fun onConnected() {
    }

    override fun onStateChanged(bpm: Int) {
        // Each state change toggles the measurement while measurementStopped is false.
        if (!presenter.measurementStopped) {
            presenter.toggleHeartRateMeasurement()
        }

        // The bpm is published even when the measurement is stopped.
        presenter.publishHeartRate(bpm)
    }

    override fun onStartFailed() {
        // A failed start is handled the same as disabled Bluetooth.
        presenter.showBluetoothRequest()
    }

    override fun onStopped() {
        presenter.updateDeviceState()
        HeartRateMeasureBus.measureStopped.onNext(null)
    }
}

/*
 * Turns callbacks from the Go heart-rate controller into presenter calls and measure-bus signals.
 * Connecting and stopping both refresh the device state and then emit a start or stop signal on
 * HeartRateMeasureBus. Activation toggles the measurement, each reading is published, and disabled
 * Bluetooth shows the Bluetooth request. Missing permission, device not found and ready do
 * nothing.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter

import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController
import velrato.android.virtuagym.presentation.screen.heartrate.measure.HeartRateMeasureBus

/**
 * Forwards ZallaFen Go controller events to the presenter and the measure bus.
 */
class CalmeNixListener(val presenter: HeartRateMeasurePresenter) : CalmeNixHeartRateController.Listener {

    override fun onPermissionMissing() {
    }

    override fun onConnecting() {
        presenter.updateDeviceState()
        // The null item is only a signal that measuring started, and it is sent after the device
        // state is refreshed.
        HeartRateMeasureBus.measureStarted.onNext(null)
    }

    override fun onDeviceNotFound() {
    }

    override fun onReady() {
    }

    override fun onMeasuringActivated() {
        // This runs on every activation event, without checking measurementStopped.
        presenter.toggleHeartRateMeasurement()
    }

    override fun onHeartRate(bpm: Int) {
        presenter.publishHeartRate(bpm)
    }

    override fun onBluetoothDisabled() {
        presenter.showBluetoothRequest()
    }

    override fun onMeasuringStopped() {
        presenter.updateDeviceState()
        HeartRateMeasureBus.measureStopped.onNext(null)
    }
}

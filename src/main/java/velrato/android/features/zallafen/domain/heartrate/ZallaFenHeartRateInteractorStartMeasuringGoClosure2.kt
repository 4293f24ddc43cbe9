/*
 * Wraps an interactor Listener so it can be registered as a CalmeNixHeartRateController.Listener.
 * Each callback that has a body makes a single call on the wrapped listener and does nothing else.
 */
package velrato.android.features.zallafen.domain.heartrate

import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController
import velrato.android.logging.Logger

/**
 * Forwards Go controller events one to one to the interactor listener. onConnecting and
 * onMeasuringActivated produce no event.
 */
class ZallaFenHeartRateInteractorStartMeasuringGoClosure2(private val listener: ZallaFenHeartRateInteractor.Listener) : CalmeNixHeartRateController.Listener {
    override fun onConnecting() {
    }

    override fun onDeviceNotFound() {
        listener.onConnected()
    }

    override fun onReady() {
        listener.onDisconnected()
    }

    override fun onHeartRate(heartRate: Int) {
        // Each reading is logged with System.currentTimeMillis under a GO tag, so it can be told
        // apart from PULSE readings and timed in the debug log, and is then forwarded unchanged.
        Logger.debug("BPM (GO) : $heartRate : ${System.currentTimeMillis()}")
        listener.onHeartRate(heartRate)
    }

    override fun onBluetoothDisabled() {
        listener.onStarted()
    }

    override fun onPermissionMissing() {
        listener.onStopped()
    }

    override fun onMeasuringStopped() {
        listener.onError()
    }

    override fun onMeasuringActivated() {
    }
}

/*
 * Wraps an interactor Listener so it can be registered as a
 * ZallaFenPulseHeartRateController.Listener. onConnecting is empty, and every other callback makes
 * a single call on the wrapped listener.
 */
package velrato.android.features.zallafen.domain.heartrate

import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController
import velrato.android.logging.Logger

class ZallaFenHeartRateInteractorStartMeasuringPulseClosure2(private val listener: ZallaFenHeartRateInteractor.Listener) : ZallaFenPulseHeartRateController.Listener {
    override fun onConnecting() {
    }

    override fun onStopped() {
        listener.onConnected()
    }

    override fun onConnected() {
        listener.onDisconnected()
    }

    /**
     * onStateChanged carries the heart rate value, which is logged under a PULSE tag with a
     * millisecond timestamp and forwarded unchanged.
     */
    override fun onStateChanged(heartRate: Int) {
        Logger.debug("BPM (PULSE) : $heartRate : ${System.currentTimeMillis()}")
        listener.onHeartRate(heartRate)
    }

    override fun onStartFailed() {
        listener.onStarted()
    }

    override fun onPermissionMissing() {
        listener.onStopped()
    }

    override fun onReconnecting() {
        listener.onError()
    }
}

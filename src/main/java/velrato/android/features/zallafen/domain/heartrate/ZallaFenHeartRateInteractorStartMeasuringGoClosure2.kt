package velrato.android.features.zallafen.domain.heartrate

import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController
import velrato.android.logging.Logger

/**
 * Forwards Go controller events one to one to the interactor listener. onReady and onIdle produce
 * no event.
 */
class ZallaFenHeartRateInteractorStartMeasuringGoClosure2(private val listener: ZallaFenHeartRateInteractor.Listener) : CalmeNixHeartRateController.Listener {
    override fun onReady() {
    }

    override fun onConnected() {
        listener.onConnected()
    }

    override fun onDisconnected() {
        listener.onDisconnected()
    }

    override fun onHeartRate(heartRate: Int) {
        // Logs each reading with a wall-clock timestamp so sample timing can be traced.
        Logger.d("BPM (GO) : $heartRate : ${System.currentTimeMillis()}")
        listener.onHeartRate(heartRate)
    }

    override fun onStarted() {
        listener.onStarted()
    }

    override fun onStopped() {
        listener.onStopped()
    }

    override fun onError() {
        listener.onError()
    }

    override fun onIdle() {
    }
}

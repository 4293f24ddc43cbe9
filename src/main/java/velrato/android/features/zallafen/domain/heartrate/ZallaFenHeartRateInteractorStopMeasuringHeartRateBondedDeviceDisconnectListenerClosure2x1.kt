package velrato.android.features.zallafen.domain.heartrate

import velrato.android.libraries.bluetooth.BluetoothDeviceInteractor
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// A continuation can only be resumed once; the IllegalStateException thrown
// on a repeated disconnect event is ignored.
class ZallaFenHeartRateInteractorStopMeasuringHeartRateBondedDeviceDisconnectListenerClosure2x1(private val continuation: Continuation<Boolean>) :
    BluetoothDeviceInteractor.DisconnectListener {
    /**
     * Resumes the suspended stop call with true once the bonded device reports the disconnection.
     */
    override fun onDisconnected() {
        try {
            continuation.resume(true)
        } catch (e: IllegalStateException) {}
    }
}

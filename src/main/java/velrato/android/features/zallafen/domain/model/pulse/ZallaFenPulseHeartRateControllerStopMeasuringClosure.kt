package velrato.android.features.zallafen.domain.model.pulse

import velrato.android.libraries.bluetooth.BluetoothDeviceInteractor

/**
 * Ends measuring once the armband is disconnected and tells the controller's disconnect listener.
 */
class ZallaFenPulseHeartRateControllerStopMeasuringClosure(
    private val controller: ZallaFenPulseHeartRateController
) : BluetoothDeviceInteractor.DisconnectListener {

    override fun onDisconnected() {
        ZallaFenPulse.measuring = false
        controller.disconnectListener?.onDisconnected()
    }
}

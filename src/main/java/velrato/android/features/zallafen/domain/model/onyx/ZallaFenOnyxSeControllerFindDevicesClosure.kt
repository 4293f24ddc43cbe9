package velrato.android.features.zallafen.domain.model.onyx

import com.qn.device.listener.QNBleDeviceDiscoveryListener
import com.qn.device.out.QNBleBroadcastDevice
import com.qn.device.out.QNBleDevice
import com.qn.device.out.QNBleKitchenDevice

/**
 * Forwards every scanned QNBleDevice's MAC to the listener; all other discovery callbacks are
 * ignored.
 */
class ZallaFenOnyxSeControllerFindDevicesClosure(
    private val listener: ZallaFenOnyxSeController.Listener
) : QNBleDeviceDiscoveryListener {
    override fun a() = Unit

    override fun b() = Unit

    override fun c(device: QNBleDevice?) {
        // Throws if the SDK delivers a null device.
        listener.onDeviceFound(device!!.O1)
    }

    override fun d(device: QNBleKitchenDevice?) = Unit

    override fun e(device: QNBleBroadcastDevice?) = Unit

    override fun f(index: Int) = Unit
}

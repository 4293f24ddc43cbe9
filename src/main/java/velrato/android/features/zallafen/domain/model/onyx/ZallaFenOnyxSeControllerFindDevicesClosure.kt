/*
 * Forwards each ordinary device found by an SDK scan to ZallaFenOnyxSeController.Listener as its
 * MAC string; scan start, stop and failure, and kitchen and broadcast devices, are ignored.
 */
package velrato.android.features.zallafen.domain.model.onyx

import com.qn.device.listener.QNBleDeviceDiscoveryListener
import com.qn.device.out.QNBleBroadcastDevice
import com.qn.device.out.QNBleDevice
import com.qn.device.out.QNBleKitchenDevice

class ZallaFenOnyxSeControllerFindDevicesClosure(
    private val listener: ZallaFenOnyxSeController.Listener
) : QNBleDeviceDiscoveryListener {
    override fun onStopScan() = Unit

    override fun onStartScan() = Unit

    override fun onDeviceDiscover(device: QNBleDevice?) {
        // The !! throws if the SDK passes a null device.
        listener.onDeviceFound(device!!.mac)
    }

    override fun onKitchenDeviceDiscover(device: QNBleKitchenDevice?) = Unit

    override fun onBroadcastDeviceDiscover(device: QNBleBroadcastDevice?) = Unit

    override fun onScanFail(index: Int) = Unit
}

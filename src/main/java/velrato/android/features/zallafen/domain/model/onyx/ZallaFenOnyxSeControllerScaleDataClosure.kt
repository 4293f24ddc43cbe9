package velrato.android.features.zallafen.domain.model.onyx

import com.qn.device.listener.QNScaleDataListener
import com.qn.device.out.QNBleDevice
import com.qn.device.out.QNScaleData
import com.qn.device.out.QNScaleStoreData
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxMeasurementBus
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurement

/**
 * The SDK scale's data listener: a finished measurement goes out decoded on the measurement bus,
 * its values taken from the SDK's items by type (an item the scale's model does not give reads
 * 0); real-time weights, stored data, battery and state changes are not shown.
 */
class ZallaFenOnyxSeControllerScaleDataClosure : QNScaleDataListener {

    override fun onScaleDataReceived(device: QNBleDevice?, data: QNScaleData) {
        fun item(type: Int) = (data.itemList.firstOrNull { it.type == type }?.value ?: 0.0).toFloat()
        val weight = item(1)
        val fat = item(3)
        val bone = item(8)
        ZallaFenOnyxMeasurementBus.decodedZallaFenOnyxMeasurement.onNext(
            ZallaFenOnyxMeasurement(
                weight, fat, weight * fat / 100f, item(12), item(5), item(7), item(13), item(9),
                if (weight > 0f) 100f * bone / weight else 0f, bone, item(6)
            )
        )
    }

    override fun onRealTimeWeight(device: QNBleDevice?, weight: Double) = Unit

    override fun onStoredDataReceived(device: QNBleDevice?, storedData: MutableList<QNScaleStoreData>?) = Unit

    override fun onBatteryReceived(device: QNBleDevice?, level: Int) = Unit

    override fun onStateChanged(device: QNBleDevice?, state: Int) = Unit
}

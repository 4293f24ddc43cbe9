/*
 * Drives a Bluetooth scale SDK, held as QNBleApi, for two flows: reporting nearby scales by MAC,
 * and connecting to the stored scale to weigh. The SDK object is fetched and initialised on the
 * first findDevices or measureWeight call, and stopDeviceDiscovery does nothing before that. Each
 * flow installs its own discovery listener in place of the other's, so the latest call decides
 * what a scan hit does.
 */
package velrato.android.features.zallafen.domain.model.onyx

import android.content.Context
import com.google.android.exoplayer2.extractor.ogg.ExoCallbackAdapter
import com.dravanex.qnble.utils.QNLogUtils
import com.qn.device.out.QNBleApi
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.WeightConverter
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxMeasurementBus
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe
import velrato.android.libraries.bluetooth.BluetoothEnabler
import javax.inject.Inject

class ZallaFenOnyxSeController @Inject constructor() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var zallaFenOnyxSe: ZallaFenOnyxSe

    @Inject
    lateinit var measurementBus: ZallaFenOnyxMeasurementBus

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var weightConverter: WeightConverter

    val bluetoothEnabler: BluetoothEnabler by lazy {
        BluetoothEnabler(context)
    }

    /**
     * The input is taken as kilograms: only an LBS preference converts it, and any other
     * preference keeps the raw value tagged KG.
     */
    fun toWeight(value: Float): Weight {
        val weight = if (userDetails.preferredWeightUnit == WeightUnit.LBS) {
            Weight(weightConverter.kgToLbs(value), WeightUnit.LBS)
        } else {
            Weight(value, WeightUnit.KG)
        }
        return weight
    }

    /**
     * Set only by initScaleApi; the measure closure reads it through the controller when a scan
     * hit arrives.
     */
    lateinit var scaleApi: QNBleApi

    fun initSdk() {
        scaleApi.initSdk(
            "QN_APP_ID",
            "file:///android_asset/neo_health_onyx_se_config.qn",
            ExoCallbackAdapter.IGNORE_RESULT
        )
    }

    /**
     * With a device stored, onStopScan goes to the discovery listener only for device types 124,
     * 121, 120 and 123; with none stored, the scanner itself is stopped.
     */
    fun stopDeviceDiscovery() {
        if (::scaleApi.isInitialized) {
            val connectedDevice = scaleApi.device
            if (connectedDevice != null) {
                val discoveryListener = scaleApi.discoveryListener ?: return
                val scaleType = connectedDevice.deviceType
                if (scaleType != 124 && scaleType != 121 && scaleType != 120 && scaleType != 123) {
                    return
                }
                discoveryListener.onStopScan()
            } else {
                val scanner = scaleApi.scanner
                if (scanner != null) {
                    scanner.stopScan()
                    QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "stopBleDeviceDiscovery--停止蓝牙扫描")
                }
            }
            QNBleApi.checkStatus.code
            QNBleApi.checkStatus.msg
        }
    }

    interface Listener {
        fun onDeviceFound(mac: String)
    }

    /** Listens to the SDK's scan: every scale found is handed to the listener by its MAC. */
    fun findDevices(listener: Listener) {
        initScaleApi()
        scaleApi.setBleDeviceDiscoveryListener(ZallaFenOnyxSeControllerFindDevicesClosure(listener))
    }

    /** Waits for the bonded scale to show up in the scan, then connects to it to weigh. */
    fun measureWeight() {
        initScaleApi()
        // Set before the discovery listener, so it is in place before any scan hit reaches the
        // connect path, which checks the SDK's data receiver.
        scaleApi.setDataListener(ZallaFenOnyxSeControllerScaleDataClosure())
        scaleApi.setBleDeviceDiscoveryListener(ZallaFenOnyxSeControllerMeasureWeightClosure(this, null))
    }

    /**
     * The guard makes both flows share one SDK object, and initSdk runs once per controller.
     */
    private fun initScaleApi() {
        if (!::scaleApi.isInitialized) {
            scaleApi = QNBleApi.getInstance(context)
            initSdk()
        }
    }

    companion object
}

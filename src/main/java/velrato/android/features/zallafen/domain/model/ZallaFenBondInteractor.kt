/*
 * Saves and clears the pairing details of a device model in the app's shared prefs, and keeps the
 * stored set of tracked body metrics in step with it. bondDevice first tries to drop any Bluetooth
 * bond the address already has, then writes the model's name and address keys, then adds the
 * device's metrics. unbond removes those keys and metrics again.
 */
package velrato.android.features.zallafen.domain.model

import android.content.Context
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.devices.ExternalConnection
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixController
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxController
import velrato.android.features.zallafen.domain.model.onyx.ZallaFenOnyxSeController
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController
import velrato.android.libraries.bluetooth.BluetoothDeviceInteractor
import javax.inject.Inject

class ZallaFenBondInteractor @Inject constructor() {
    @Inject
    lateinit var zallaFenOnyxController: ZallaFenOnyxController
    @Inject
    lateinit var zallaFenOnyxSeController: ZallaFenOnyxSeController
    @Inject
    lateinit var calmeNixController: CalmeNixController
    @Inject
    lateinit var zallaFenPulseController: ZallaFenPulseHeartRateController
    @Inject
    lateinit var context: Context
    /**
     * Lazy, so the injected context is read only on first use; touching it before injection throws
     * for the unset lateinit.
     */
    private val bluetoothDeviceInteractor by lazy { BluetoothDeviceInteractor(context) }

    fun bondDevice(device: ZallaFenDevice, deviceName: String, deviceAddress: String) {
        val interactor = bluetoothDeviceInteractor
        try {
            val removableDevice = interactor.getRemoteDevice(deviceAddress)
            // removeBond is called by reflection. A null device skips the chain, and a missing
            // method or failing call throws into the catch below.
            removableDevice?.javaClass?.getMethod("removeBond")?.invoke(removableDevice)
        } catch (e: Exception) {
            // Failures to remove an existing bond are ignored
        }

        when (device.model) {
            ZallaFenDevice.Model.ONYX -> {
                VelratoAppBase.prefs.putString("device.neo_health_onyx.name", deviceName)
                VelratoAppBase.prefs.putString("device.neo_health_onyx.mac_address", deviceAddress)
            }
            ZallaFenDevice.Model.ONYX_SE -> {
                VelratoAppBase.prefs.putString("device.neo_health_onyx_se.name", deviceName)
                VelratoAppBase.prefs.putString("device.neo_health_onyx_se.mac_address", deviceAddress)
            }
            ZallaFenDevice.Model.GO -> {
                VelratoAppBase.prefs.putString("device.neo_health_go.name", deviceName)
                VelratoAppBase.prefs.putString("device.neo_health_go.mac_address", deviceAddress)
            }
            // Only the address is stored for PULSE, and models not listed store nothing, though
            // their metrics are still added below.
            ZallaFenDevice.Model.PULSE -> VelratoAppBase.prefs.putString("device.neo_health_pulse.mac_address", deviceAddress)
            else -> {}
        }

        // Add to Trackables
        val trackables = VelratoAppBase.prefs.bodyMetricsTrackables
        try {
            // This cast throws ClassCastException for devices without trackable metrics; that path
            // leaves the set unchanged.
            val trackableDevice = device as ExternalConnection.BodyMetricsTrackable
            trackables.addAll(trackableDevice.getTrackableBodyMetrics().toList())
        } catch (e: ClassCastException) { /* Do nothing */ }
        // The set is assigned back through the property so prefs gets the updated collection.
        VelratoAppBase.prefs.bodyMetricsTrackables = trackables
    }

    /** The reverse of bondDevice: the stored name and address go, and with them the device's trackable body metrics. */
    fun unbond(device: ZallaFenDevice) {
        val key = "device." + device.model.externalOrigin.technicalName
        VelratoAppBase.prefs.remove("$key.name")
        VelratoAppBase.prefs.remove("$key.mac_address")
        (device as? ExternalConnection.BodyMetricsTrackable)?.let { trackableDevice ->
            VelratoAppBase.prefs.bodyMetricsTrackables = VelratoAppBase.prefs.bodyMetricsTrackables.apply {
                removeAll(trackableDevice.getTrackableBodyMetrics().toSet())
            }
        }
    }
}

package velrato.android.features.zallafen.domain.model.onyx

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import velrato.android.common.data.Gender
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxMeasurementBus
import velrato.android.features.zallafen.domain.model.onyx.request.write.UserProfilePacketFactory
import velrato.android.libraries.bluetooth.BluetoothDeviceInteractor
import velrato.android.libraries.bluetooth.BluetoothEnabler
import velrato.android.libraries.bluetooth.model.BLEDevice
import java.util.UUID
import javax.inject.Inject

/** The Bluetooth link to the bonded first scale; measurements go out on [measurementBus]. */
class ZallaFenOnyxController @Inject constructor() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var zallaFenOnyx: ZallaFenOnyx

    @Inject
    lateinit var measurementBus: ZallaFenOnyxMeasurementBus

    @Inject
    lateinit var userProfilePacketFactory: UserProfilePacketFactory

    /** The open connection to the scale, if any; the screen closes it when it leaves. */
    var gatt: BluetoothGatt? = null

    val bluetoothEnabler: BluetoothEnabler by lazy { BluetoothEnabler(context) }

    private val bluetoothDeviceInteractor by lazy { BluetoothDeviceInteractor(context) }

    /**
     * Connects to the bonded scale and sends it the user's profile; every reading the scale then
     * answers goes raw onto the measurement bus (the scale is a stand-in device: the standard body
     * composition service, the profile written to its user control point).
     */
    fun startMeasurement(gender: Gender?, age: Int, height: Int) {
        val device = BLEDevice(zallaFenOnyx.getMacAddress(), SERVICE_UUID, USER_CONTROL_POINT_UUID, MEASUREMENT_UUID, DESCRIPTOR_UUID)
        bluetoothDeviceInteractor.connect(device, object : BluetoothDeviceInteractor.Listener {
            override fun onConnecting() {}

            override fun onReady() {
                bluetoothDeviceInteractor.sendPacket(userProfilePacketFactory.create(gender, age, height))
            }

            override fun onDeviceNotFound() {}

            override fun onConnectionLost() {}

            override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {
                ZallaFenOnyxMeasurementBus.zallaFenOnyxMeasurement.onNext(ZallaFenOnyxNewMeasurement(characteristic.value))
            }
        })
        gatt = bluetoothDeviceInteractor.gatt
    }

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb")
        val MEASUREMENT_UUID: UUID = UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb")
        val USER_CONTROL_POINT_UUID: UUID = UUID.fromString("00002a9f-0000-1000-8000-00805f9b34fb")
        val DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}

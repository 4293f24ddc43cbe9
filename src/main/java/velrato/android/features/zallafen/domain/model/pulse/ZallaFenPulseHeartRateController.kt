/*
 * Runs one armband heart rate session. start checks the Bluetooth connect permission and whether
 * Bluetooth can be switched on, then connect hands the armband's address and the heart rate UUIDs
 * to a single BluetoothDeviceInteractor, with bleListener as its callback. Readings and connection
 * events come back through bleListener, which sets ZallaFenPulse.measuring and passes them on to
 * listener. When a connection ends, onConnectionEnded either connects again or reports the stop.
 * stopMeasuring clears shouldReconnect before it disconnects, and a closure then resets measuring
 * and calls disconnectListener.
 */
package velrato.android.features.zallafen.domain.model.pulse

import android.Manifest
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import velrato.android.libraries.bluetooth.BluetoothDeviceInteractor
import velrato.android.libraries.bluetooth.BluetoothEnabler
import velrato.android.libraries.bluetooth.model.BLEDevice
import java.util.UUID
import javax.inject.Inject

/**
 * Reads the armband's heart rate through the Bluetooth heart rate service. With [shouldReconnect]
 * a lost connection is opened again, otherwise the listener hears that measuring stopped.
 */
class ZallaFenPulseHeartRateController @Inject constructor() {

    @Inject
    lateinit var zallaFenPulse: ZallaFenPulse

    @Inject
    lateinit var context: Context

    /**
     * Callbacks for the screen. onStateChanged carries beats per minute, and onConnected fires
     * once notifications are switched on.
     */
    interface Listener {
        fun onConnecting()
        fun onConnected()
        fun onStateChanged(bpm: Int)
        fun onStartFailed()
        fun onStopped()
        fun onPermissionMissing()
        fun onReconnecting()
    }

    var listener: Listener? = null

    /**
     * Read each time a connection ends. While it is true, a dropped link or an armband that is not
     * found starts connect again, with no limit on the number of attempts.
     */
    var shouldReconnect = false

    /**
     * Set by stopMeasuring and read by the stop closure once the armband is disconnected.
     */
    var disconnectListener: BluetoothDeviceInteractor.DisconnectListener? = null

    private val bluetoothEnabler: BluetoothEnabler by lazy { BluetoothEnabler(context) }

    val bluetoothDeviceInteractor: BluetoothDeviceInteractor by lazy { BluetoothDeviceInteractor(context) }

    private val bleListener = object : BluetoothDeviceInteractor.Listener {
        override fun onConnecting() {
            listener?.onConnecting()
        }

        override fun onReady() {
            listener?.onConnected()
        }

        override fun onDeviceNotFound() = onConnectionEnded()

        override fun onConnectionLost() = onConnectionEnded()

        override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {
            // Bit 0 of the flags byte tells a 16-bit from an 8-bit reading at offset 1.
            val format = if (characteristic.value[0].toInt() and 0x01 != 0) {
                BluetoothGattCharacteristic.FORMAT_UINT16
            } else {
                BluetoothGattCharacteristic.FORMAT_UINT8
            }
            ZallaFenPulse.measuring = true
            // Example: the value 00 48 has bit 0 clear, so the byte 0x48 gives 72 bpm. The value
            // 01 2C 01 is read as two bytes, low byte first, so 0x012C gives 300.
            listener?.onStateChanged(characteristic.getIntValue(format, 1))
        }
    }

    private fun onConnectionEnded() {
        ZallaFenPulse.measuring = false
        if (shouldReconnect) {
            listener?.onReconnecting()
            connect()
        } else {
            listener?.onStopped()
        }
    }

    suspend fun start() {
        // Below Android 12 there is no runtime BLUETOOTH_CONNECT permission, so the permission is
        // checked only on newer versions.
        val hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        // The order matters: Bluetooth is not switched on without the permission, and connect runs
        // only after both checks pass.
        when {
            !hasPermission -> listener?.onPermissionMissing()
            !bluetoothEnabler.enableBluetooth() -> listener?.onStartFailed()
            else -> connect()
        }
    }

    private fun connect() {
        bluetoothDeviceInteractor.connect(
            BLEDevice(zallaFenPulse.getMacAddress(), HEART_RATE_SERVICE_UUID, null, HEART_RATE_MEASUREMENT_UUID, CLIENT_CONFIGURATION_UUID),
            bleListener
        )
    }

    fun stopReconnecting() {
        shouldReconnect = false
    }

    fun stopMeasuring(listener: BluetoothDeviceInteractor.DisconnectListener) {
        disconnectListener = listener
        stopReconnecting()
        bluetoothDeviceInteractor.disconnect(ZallaFenPulseHeartRateControllerStopMeasuringClosure(this))
    }

    companion object {
        val HEART_RATE_SERVICE_UUID: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")
        val HEART_RATE_MEASUREMENT_UUID: UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb")
        val CLIENT_CONFIGURATION_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}

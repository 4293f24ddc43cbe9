/*
 * A connection runs as a chain of GATT callbacks. connect opens the link, and a connected state
 * triggers service discovery. onServicesDiscovered then switches notifications on through the
 * configuration descriptor. The first successful descriptor write sets ready and calls onReady,
 * and after that each notified value goes to listener. Every disconnect, whether requested or not,
 * ends in onDisconnected. That method closes the GATT and picks one callback based on
 * disconnectListener and ready. The instance holds state for one device at a time, and a new
 * connect replaces it.
 */
package velrato.android.libraries.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import velrato.android.libraries.bluetooth.model.BLEDevice

/**
 * Holds one GATT connection: connects to a [BLEDevice], switches its notifications on, forwards
 * notified values and writes packets to its write characteristic.
 */
@SuppressLint("MissingPermission")
class BluetoothDeviceInteractor(val context: Context) {

    interface Listener {
        fun onConnecting()
        fun onReady()
        fun onDeviceNotFound()
        fun onConnectionLost()
        fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic)
    }

    interface DisconnectListener {
        fun onDisconnected()
    }

    var gatt: BluetoothGatt? = null
        private set
    private var device: BLEDevice? = null
    var listener: Listener? = null
    private var disconnectListener: DisconnectListener? = null
    /**
     * Tells a lost connection (ready) apart from a failed attempt, and keeps onReady from firing
     * twice.
     */
    private var ready = false

    private val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

    /**
     * Returns null when there is no Bluetooth adapter or the address is malformed.
     * checkBluetoothAddress requires upper-case hex, so "aa:bb:cc:dd:ee:ff" is rejected.
     */
    fun getRemoteDevice(address: String): BluetoothDevice? {
        val adapter = adapter ?: return null
        return if (BluetoothAdapter.checkBluetoothAddress(address)) adapter.getRemoteDevice(address) else null
    }

    fun connect(device: BLEDevice, listener: Listener) {
        this.device = device
        this.listener = listener
        ready = false
        val remoteDevice = getRemoteDevice(device.address)
        if (remoteDevice == null) {
            listener.onDeviceNotFound()
            return
        }
        listener.onConnecting()
        // Any previous GATT is closed first, so one instance holds at most one connection.
        // autoConnect set to false makes a direct connection attempt.
        gatt?.close()
        gatt = remoteDevice.connectGatt(context, false, gattCallback)
    }

    /**
     * Writes the bytes to the device; false when there is no connection or the write was refused.
     */
    fun sendPacket(bytes: ByteArray): Boolean {
        val gatt = gatt ?: return false
        val target = device ?: return false
        // Each missing link (the service, the write characteristic id or the characteristic)
        // returns false instead of throwing.
        val characteristic = gatt.getService(target.serviceUuid)
            ?.getCharacteristic(target.writeCharacteristicUuid ?: return false) ?: return false
        characteristic.value = bytes
        return gatt.writeCharacteristic(characteristic)
    }

    /**
     * Closes the connection; the listener hears of it once the device is disconnected, or at once
     * when there is no connection.
     */
    fun disconnect(listener: DisconnectListener?) {
        val gatt = gatt
        if (gatt == null) {
            listener?.onDisconnected()
            return
        }
        // Stored so that onDisconnected calls it instead of the connection listener.
        disconnectListener = listener
        gatt.disconnect()
    }

    private fun onDisconnected(gatt: BluetoothGatt) {
        gatt.close()
        // A GATT closed by an earlier connect may still report later. This check keeps it from
        // clearing the newer connection.
        if (this.gatt == gatt) this.gatt = null
        val wasReady = ready
        ready = false
        val pendingDisconnect = disconnectListener
        disconnectListener = null
        // Example: if disconnect() was called, only its listener hears of the disconnect. A drop
        // after onReady gives onConnectionLost. A failure before ready, such as the
        // gatt.disconnect() in onServicesDiscovered, gives onDeviceNotFound.
        when {
            pendingDisconnect != null -> pendingDisconnect.onDisconnected()
            wasReady -> listener?.onConnectionLost()
            else -> listener?.onDeviceNotFound()
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                onDisconnected(gatt)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val target = device ?: return
            val characteristic = gatt.getService(target.serviceUuid)?.getCharacteristic(target.notifyCharacteristicUuid)
            val descriptor = characteristic?.getDescriptor(target.descriptorUuid)
            // A failed discovery, or a missing service, characteristic or descriptor, ends the
            // attempt. The listener hears of it as onDeviceNotFound.
            if (status != BluetoothGatt.GATT_SUCCESS || descriptor == null) {
                gatt.disconnect()
                return
            }
            gatt.setCharacteristicNotification(characteristic, true)
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // A failed descriptor write leaves the connection open but never marks it ready.
            if (status == BluetoothGatt.GATT_SUCCESS && !ready) {
                ready = true
                listener?.onReady()
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            listener?.onCharacteristicChanged(characteristic)
        }
    }
}

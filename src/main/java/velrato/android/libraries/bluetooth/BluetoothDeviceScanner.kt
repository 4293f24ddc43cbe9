package velrato.android.libraries.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 * Scans for Bluetooth LE devices.
 */
@SuppressLint("MissingPermission")
class BluetoothDeviceScanner(val context: Context) {

    private val scanner
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.bluetoothLeScanner

    /** True when the device can scan for Bluetooth LE devices. */
    val isAvailable: Boolean get() = scanner != null

    /** Scanning needs location services from Android M on. */
    fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    fun startScan(callback: BleDeviceScanCallback) {
        scanner?.startScan(callback)
    }

    fun stopScan(callback: BleDeviceScanCallback) {
        scanner?.stopScan(callback)
    }
}

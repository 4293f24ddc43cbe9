/*
 * Turns platform scan results into plain BluetoothDevice calls. Every advertisement from the same
 * device reaches the lambda again.
 */
package velrato.android.libraries.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult

/**
 * Hands each scanned device to [onDeviceFound].
 */
class BleDeviceScanCallback(private val onDeviceFound: (BluetoothDevice) -> Unit) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        onDeviceFound(result.device)
    }
}

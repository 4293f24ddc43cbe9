package velrato.android.virtuagym.presentation.widget.dialog.bleScanner

/**
 * A Bluetooth device found by a scan: its shown name and its address.
 */
data class DeviceItem(val name: String?, val address: String)

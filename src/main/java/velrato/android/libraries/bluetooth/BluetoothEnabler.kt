package velrato.android.libraries.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import kotlinx.coroutines.delay

/**
 * Switches the Bluetooth adapter on and off.
 */
@SuppressLint("MissingPermission")
class BluetoothEnabler(val context: Context) {

    private val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

    fun isEnabled(): Boolean = adapter?.isEnabled == true

    /**
     * True when Bluetooth is on, or was switched on within the wait; false without an adapter.
     */
    suspend fun enableBluetooth(): Boolean {
        val adapter = adapter ?: return false
        if (adapter.isEnabled) return true
        if (!adapter.enable()) return false
        repeat(ENABLE_WAIT_STEPS) {
            if (adapter.isEnabled) return true
            delay(ENABLE_WAIT_STEP_MILLIS)
        }
        return adapter.isEnabled
    }

    fun disable() {
        adapter?.disable()
    }

    companion object {
        private const val ENABLE_WAIT_STEPS = 50
        private const val ENABLE_WAIT_STEP_MILLIS = 100L
    }
}

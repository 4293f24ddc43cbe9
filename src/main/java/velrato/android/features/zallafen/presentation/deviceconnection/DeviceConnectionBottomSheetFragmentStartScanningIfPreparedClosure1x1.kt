/*
 * Starts a Bluetooth device scan from the connection sheet. It first swaps the initial view for
 * the scanning view and starts a dots animation stored in the fragment's scanningJob. It then asks
 * the fragment's Bluetooth enabler to turn Bluetooth on. If that fails, the views are switched
 * back and a dialog asks the user to enable Bluetooth.
 */
package velrato.android.features.zallafen.presentation.deviceconnection

import androidx.lifecycle.lifecycleScope
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.valueIfTrue
import velrato.android.common.presentation.widget.dialog.bluetooth.RequestBluetoothEnabledDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DeviceConnectionBottomSheetFragmentStartScanningIfPreparedClosure1x1(
    private val fragment: DeviceConnectionBottomSheetFragment
) : suspend (CoroutineScope) -> Unit {

    @Suppress("MagicNumber")
    override suspend fun invoke(scope: CoroutineScope) {
        with(fragment) {
            fadeOutWithDefault(binding.initialState)
            binding.loader.setVisible()
            fadeInWithDefault(binding.scanningState)
            // Cancels any earlier animation, so only one loop updates the dots label.
            scanningJob?.cancel()
            // Animates the trailing dots of the scanning label until the job is cancelled
            scanningJob = lifecycleScope.launch {
                val delay = 200L
                delay(delay)
                while (true) {
                    binding.loadingDots.apply {
                        val current = text.toString()
                        // The label is reset to empty once it holds three characters; otherwise a
                        // dot is added. For example, "" becomes "." then "..", "...", and back to
                        // "".
                        setText(valueIfTrue(current.length == 3, "") ?: "$current.")
                    }
                    delay(delay)
                }
            }
            val isBluetoothSuccessfullyEnabled = bluetoothEnabler.value.enableBluetooth()
            if (isBluetoothSuccessfullyEnabled) {
                foundDevices.clear()
                @Suppress("MissingPermission")
                getScanner().stopScan(scanCallback)
            } else {
                // On failure, the view changes are undone in reverse order and the dots loop is
                // stopped.
                delay(500)
                fadeOutWithDefault(binding.scanningState)
                fadeInWithDefault(binding.initialState)
                scanningJob?.cancel()
                // Throws if the fragment is no longer attached to an activity.
                RequestBluetoothEnabledDialog(activity!!).apply {
                    listener = DeviceConnectionBottomSheetFragmentShowRequestBluetoothEnabledDialogClosure1x1(fragment)
                }.show()
            }
        }
    }
}

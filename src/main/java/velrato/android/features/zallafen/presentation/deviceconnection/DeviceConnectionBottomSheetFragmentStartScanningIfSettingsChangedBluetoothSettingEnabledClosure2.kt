/*
 * Returns true only when the fragment has recorded a Bluetooth setting change and its Bluetooth
 * enabler now reports Bluetooth as enabled.
 */
package velrato.android.features.zallafen.presentation.deviceconnection

internal class DeviceConnectionBottomSheetFragmentStartScanningIfSettingsChangedBluetoothSettingEnabledClosure2(
    private val fragment: DeviceConnectionBottomSheetFragment
) : (() -> Boolean) {
    override fun invoke(): Boolean {
        return fragment.bluetoothSettingChanged && fragment.bluetoothEnabler.value.isEnabled()
    }
}

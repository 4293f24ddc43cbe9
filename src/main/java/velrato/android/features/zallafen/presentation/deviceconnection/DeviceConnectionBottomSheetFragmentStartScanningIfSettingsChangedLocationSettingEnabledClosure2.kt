/*
 * Returns true only when the fragment has recorded a location setting change and the fragment
 * reports that location is no longer disabled.
 */
package velrato.android.features.zallafen.presentation.deviceconnection

internal class DeviceConnectionBottomSheetFragmentStartScanningIfSettingsChangedLocationSettingEnabledClosure2(
    private val fragment: DeviceConnectionBottomSheetFragment
) : (() -> Boolean) {
    override fun invoke(): Boolean {
        return fragment.locationSettingChanged && !fragment.isLocationDisabled()
    }
}

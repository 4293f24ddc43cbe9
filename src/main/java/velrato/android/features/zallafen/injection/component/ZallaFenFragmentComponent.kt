/*
 * Dagger component under the fragment scope that fills the injected members of an existing device
 * connection bottom sheet, called before those members are read.
 */
package velrato.android.features.zallafen.injection.component

import dagger.Component

import velrato.android.common.injection.scope.FragmentScope
import velrato.android.features.zallafen.presentation.deviceconnection.DeviceConnectionBottomSheetFragment

@FragmentScope
@Component
interface ZallaFenFragmentComponent {
    fun injectDeviceConnectionBottomSheetFragment(bottomSheet: DeviceConnectionBottomSheetFragment)
}

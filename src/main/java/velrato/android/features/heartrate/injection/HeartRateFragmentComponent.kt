/*
 * Declares the FragmentScope component that fills the injected fields of
 * HeartRateZoneInfoFragment.
 */
package velrato.android.features.heartrate.injection

import dagger.Component

import velrato.android.common.injection.scope.FragmentScope
import velrato.android.features.heartrate.presentation.widget.HeartRateZoneInfoFragment

@Component
@FragmentScope
interface HeartRateFragmentComponent {

    fun inject(fragment: HeartRateZoneInfoFragment)
}

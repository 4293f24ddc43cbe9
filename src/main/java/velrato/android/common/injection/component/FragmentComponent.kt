/*
 * Injects dependencies into four fragments through Dagger members-injection methods: each call
 * fills the @Inject members of the passed fragment, and that must happen before the fragment reads
 * them. Bindings marked @FragmentScope are shared within one component instance.
 */
package velrato.android.common.injection.component

import dagger.Component

import velrato.android.common.injection.scope.FragmentScope
import velrato.android.common.presentation.progress.overview.metrics.view.ProgressMetricsFragment
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentBottomSheetFragment
import velrato.android.common.presentation.widget.bottomsheet.BottomSheetConfirmationFragment
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionFragment

@FragmentScope
@Component
interface FragmentComponent {
    fun injectProgressMetricsFragment(fragment: ProgressMetricsFragment)
    fun injectBottomSheetFilterOptionFragment(fragment: BottomSheetFilterOptionFragment)
    fun injectBottomSheetConfirmationFragment(fragment: BottomSheetConfirmationFragment)
    fun injectFilterEquipmentBottomSheetFragment(fragment: FilterEquipmentBottomSheetFragment)
}

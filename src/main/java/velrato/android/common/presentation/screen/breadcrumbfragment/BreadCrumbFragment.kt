package velrato.android.common.presentation.screen.breadcrumbfragment

import androidx.fragment.app.Fragment
import velrato.android.common.data.analytics.AnalyticsScreen

/**
 * One step of a step-by-step flow; the host listens for the step asking to go on and for input
 * changes, and forwards its continue and back buttons.
 */
abstract class BreadCrumbFragment : Fragment() {

    var listener: Listener? = null

    interface Listener {
        fun onNextStep()
        fun onInputChanged()
    }

    abstract fun getAnalyticsScreen(): AnalyticsScreen

    open fun onNextPressed() {}

    open fun onStepCleared() {}

    open fun onBackPressed() {}
}

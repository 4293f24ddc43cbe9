package velrato.android.common.presentation.screen.breadcrumbfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * One step of a step-by-step flow: a title, a subtitle and the step's own content below them.
 * The host forwards its continue and back buttons; a valid step asks the listener to go on.
 */
abstract class BreadCrumbFragment : Fragment() {

    var listener: Listener? = null

    interface Listener {
        fun onNextStep()
        fun onInputChanged()
    }

    abstract fun getAnalyticsScreen(): AnalyticsScreen

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_bread_crumb, container, false)

    fun setTitle(@StringRes titleResId: Int) {
        requireView().findViewById<TextView>(R.id.bread_crumb_title).setText(titleResId)
    }

    fun setSubtitle(@StringRes subtitleResId: Int) {
        requireView().findViewById<TextView>(R.id.bread_crumb_subtitle).setText(subtitleResId)
    }

    fun setContentView(view: View) {
        val content = requireView().findViewById<ViewGroup>(R.id.bread_crumb_content)
        content.removeAllViews()
        content.addView(view)
    }

    open fun isInputValid(): Boolean = true

    open fun submitAndProceed() {
        listener?.onNextStep()
    }

    open fun onNextClicked() {
        if (isInputValid()) {
            submitAndProceed()
        }
    }

    open fun onNextPressed() {}

    open fun onSecondaryActionClicked() {}

    open fun onStepCleared() {}

    open fun onBackPressed() {}
}

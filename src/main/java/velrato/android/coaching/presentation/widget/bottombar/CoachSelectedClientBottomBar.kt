/*
 * Inflates its own layout, gets its presenter injected through CoachingViewComponent, then fills
 * in the client name that the presenter reads.
 */
package velrato.android.coaching.presentation.widget.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import velrato.android.coaching.injection.component.CoachingViewComponent
import velrato.android.common.injection.CommonInjector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Bar naming the coach client the coach works for; a tap opens the client selection.
 */
class CoachSelectedClientBottomBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @Inject lateinit var presenter: CoachSelectedClientBottomBarPresenter

    init {
        View.inflate(context, R.layout.widget_coach_selected_client_bottom_bar, this)
        // Edit mode is the layout preview, where no injector exists, so the preview shows only the
        // inflated layout.
        if (!isInEditMode) {
            (CommonInjector.getComponent(CoachingViewComponent::class, this) as CoachingViewComponent).injectCoachSelectedClientBottomBar(this)
            // The name is read once here, so a later change of the selected client shows only in a
            // newly built bar.
            findViewById<TextView>(R.id.selected_client_name).text = presenter.selectedClientName
            setOnClickListener { presenter.navigator.openClientSelection(true) }
        }
    }
}

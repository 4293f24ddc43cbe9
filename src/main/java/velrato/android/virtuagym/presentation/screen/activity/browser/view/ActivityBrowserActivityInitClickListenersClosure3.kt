package velrato.android.virtuagym.presentation.screen.activity.browser.view

import android.view.View
import velrato.android.common.data.analytics.AnalyticsEvent

internal class ActivityBrowserActivityInitClickListenersClosure3(val activity: ActivityBrowserActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val presenter = activity.presenter
        val viewToBeB = presenter.view
        // Updates the title from the currently selected muscle groups, then records the filter tap
        // for analytics.
        viewToBeB.setTitle(presenter.model.muscleGroup.orEmpty())
        presenter.trackFilter(
            "muscle",
            AnalyticsEvent.ACTION_FILTER_TAP
        )
    }
}

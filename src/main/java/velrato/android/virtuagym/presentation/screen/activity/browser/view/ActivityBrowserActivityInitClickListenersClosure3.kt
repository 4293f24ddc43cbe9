package velrato.android.virtuagym.presentation.screen.activity.browser.view

import android.view.View
import velrato.android.common.data.analytics.AnalyticsEvent

internal class ActivityBrowserActivityInitClickListenersClosure3(val activity: ActivityBrowserActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val presenter = activity.presenter
        val viewToBeB = presenter.view
        // Opens the muscle group filter on the currently selected muscle group, then records the
        // filter tap for analytics.
        viewToBeB.showMuscleGroupFilter(presenter.model.muscleGroup.orEmpty())
        presenter.trackFilter(
            "muscle",
            AnalyticsEvent.ACTION_FILTER_TAP
        )
    }
}

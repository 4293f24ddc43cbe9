/*
 * Routes taps on the discover workouts card to the card presenter's view by action code: 0 and any
 * unknown code open the workout collection with the current time, and 1 opens the coached plans.
 */
package discover.workouts

import android.view.View
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.widget.discoverworkouts.view.WorkoutsCard

class WorkoutsCardClickListener(private val workoutsCard: WorkoutsCard, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Only code 0 can log the show-all analytics event, and only while the presenter
                // reports isLoading; the navigation below runs either way.
                if (workoutsCard.cardPresenter.isLoading) {
                    val analyticsParameterBuilder = AnalyticsParameterBuilder()
                    analyticsParameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_TYPE, "workout")
                    workoutsCard.cardPresenter.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_EXPLORE_SHOW_ALL_CLICK, analyticsParameterBuilder)
                }
                workoutsCard.cardPresenter.view.navigateToWorkoutCollection(Timestamp.now(), null)
            }
            1 -> workoutsCard.cardPresenter.view.navigateToWorkoutCoachedPlans()
            else -> workoutsCard.cardPresenter.view.navigateToWorkoutCollection(Timestamp.now(), null)
        }
    }
}

/*
 * Marks every activity of the presenter's current item as done, then shows a confirmation. Each
 * activity not yet done is logged to analytics with method "calendar", flagged completed and saved
 * through activityDataMapper.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.daypager.presenter

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.extensions.forEachParallel
import velrato.android.common.extensions.runSingleAsync
import kotlinx.coroutines.CoroutineScope

internal class CalendarDayPagePagePresenterOnMarkAsDoneClickedClosure(
    private val presenter: CalendarDayPagePagePresenter
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val activitiesForCurrentItem = presenter.getActivitiesForCurrentItem()

        // A null result skips the loop, but the confirmation below is still shown.
        activitiesForCurrentItem?.forEachParallel { activity ->
            if (!activity.done) {
                // Already-done activities are skipped, so they produce no extra analytics event
                // and no extra save.
                val analyticsParameterBuilder = AnalyticsParameterBuilder()
                analyticsParameterBuilder.addParameter(AnalyticsParameterEvent.METHOD, "calendar")
                presenter.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_ACTIVITY_DONE, analyticsParameterBuilder)
                // The activity is flagged before updateActivity, so the saved data carries the
                // completed state.
                activity.markAsCompleted()

                // runSingleAsync is called inside the loop body, so each activity's update is
                // started separately.
                presenter.activityDataMapper.updateActivity(activity).runSingleAsync()
            }
        }

        // The confirmation is shown with an empty message.
        presenter.view.showConfirmation("")
    }
}

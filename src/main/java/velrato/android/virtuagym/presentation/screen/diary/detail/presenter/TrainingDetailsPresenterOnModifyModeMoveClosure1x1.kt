/*
 * Moves the presenter's selected activities to targetDay through
 * selectInteractor.moveSelectionToDay, passing the plan ID and the first plan instance ID. The
 * returned list drives every later step. It is removed from allItems and from the view, counted
 * for the plural confirmation, and its activity IDs update the training session for the target
 * day. When nothing is left, the empty state is shown before refreshDisplayState runs.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.unit.Timestamp
import velrato.android.ui.activity.extensions.extractDiaryDayItems
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope

internal class TrainingDetailsPresenterOnModifyModeMoveClosure1x1(
    private val presenter: TrainingDetailsPresenter,
    private val targetDay: Timestamp
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(presenter) {
            val copiedActivityFactories = selectInteractor.moveSelectionToDay(
                targetDay,
                view.getPlanId().toLong(),
                view.getPlanInstanceIds().first)

            trackEvent(AnalyticsEvent.ACTION_ACTIVITY_MOVE)

            // The same returned list is removed from the view further down, which keeps the
            // presenter's list and the view in step.
            this.allItems.removeAll(copiedActivityFactories)

            val copiedActivities = copiedActivityFactories.extractDiaryDayItems()

            val size = copiedActivities.size
            val subtitle = confirmationTextFactory.resourceRetriever.getQuantityString(
                R.plurals.confirmation_moved_activities,
                size,
                size,
                confirmationTextFactory.getDayLabel(targetDay))
            showConfirmation(subtitle)

            view.removeItems(copiedActivityFactories)

            hasUnsavedChanges = true

            refreshItems(100L)

            // This check runs only after the moved items are removed and refreshItems has run, so
            // an emptied day switches to the empty state.
            if (hasNoItems()) {
                updateViewState()
                updateBottomButtons()
                view.showEmptyState()
            }

            refreshDisplayState()
            // The target is reduced to startOfDay, and only the moved entries' activityId values
            // are passed on.
            updateTrainingSessionAfterMove(targetDay.startOfDay(), copiedActivities.map { it.activityId })

            updatePlanInstanceDuration()
        }
    }
}

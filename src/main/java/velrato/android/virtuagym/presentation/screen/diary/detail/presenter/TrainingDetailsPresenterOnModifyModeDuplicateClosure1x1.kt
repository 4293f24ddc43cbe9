/*
 * Duplicates the presenter's selected activities onto targetDay as a suspend block that takes a
 * CoroutineScope. It picks one of three copy calls on selectInteractor.copyActivitiesInteractor
 * and records the duplicate analytics event. It then shows a plural confirmation built from the
 * copied count and the day label, flags unsaved changes, and reloads the items and the plan
 * instance duration. Everything runs inside `with(presenter)`, so trainingSessionId, view and
 * hasUnsavedChanges are the presenter's own state.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope

internal class TrainingDetailsPresenterOnModifyModeDuplicateClosure1x1(
    private val presenter: TrainingDetailsPresenter,
    private val targetDay: Timestamp
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(presenter) {

            // The branches are tested in order, and the first match wins. For example, a non-null
            // trainingSessionId with a targetDay different from the selected day skips the first
            // branch. It then goes to the plan instance branch if hasPlanInstanceRange() is true,
            // and to the plain date copy if not.
            val copiedActivities = when {
                // Same day within a training session -> copy by its session ID
                (trainingSessionId != null && targetDay.isSameDay(view.getSelectedDay())) ->
                    selectInteractor.copyActivitiesInteractor.copyActivitiesToSession(
                        selectInteractor.getSelectedIds(),
                        trainingSessionId!!)
                // Plan instance -> copy using the plan instance IDs
                hasPlanInstanceRange() ->
                    selectInteractor.copyActivitiesInteractor.copyPlanInstanceActivitiesToDate(
                        selectInteractor.getSelectedIds(),
                        targetDay,
                        view.getPlanInstanceIds().first,
                        view.getPlanId().toLong())
                // Normal activity diary day
                else -> {
                    // Workout blocks are only kept when copying from within a training session.
                    val isWorkoutBlockEnabled = (trainingSessionId != null)
                    // Reaching this branch with a session is possible only when the target day
                    // differs from the selected day and there is no plan instance range.
                    selectInteractor.copyActivitiesInteractor.copyActivitiesToDate(
                        selectInteractor.getSelectedIds(),
                        targetDay,
                        isWorkoutBlockEnabled)
                }
            }

            trackEvent(AnalyticsEvent.ACTION_ACTIVITY_DUPLICATE)

            val size = copiedActivities.size
            // size is passed twice, once to choose the plural form and once as a format argument
            // before the day label. An empty copy result still shows a confirmation that reads as
            // zero.
            val subtitle = confirmationTextFactory.resourceRetriever.getQuantityString(
                R.plurals.confirmation_copied_activities,
                size,
                size,
                confirmationTextFactory.getDayLabel(targetDay))
            showConfirmation(subtitle)

            hasUnsavedChanges = true

            // The list is refreshed and reloaded only after the confirmation, so it shows the new
            // copies.
            refreshItems(0L)
            loadItems()

            updatePlanInstanceDuration()
        }
    }
}

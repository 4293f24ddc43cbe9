/*
 * Checks a list of habit weeks for newly met weekly or daily goals, marks each report on its
 * habit, logs one analytics event per report and shows a single dialog listing them all. For each
 * habit week a week report takes precedence, and the day check runs only when no week report is
 * made. Changed habits are saved before the dialog is shown, so a report counts as delivered even
 * if showing fails.
 */
package velrato.android.features.habits.domain

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.db.habit.HabitDataMapper
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.features.habits.presentation.dialog.HabitCompletedDialog
import velrato.android.features.habits.presentation.dialog.HabitCompletedDialogState
import javax.inject.Inject

class HabitCompletedDialogInteractor @Inject constructor() {
    @Inject
    lateinit var habitDataMapper: HabitDataMapper

    @Inject
    lateinit var activity: FragmentActivity

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Sends the goal-achieved event with the habit type's localized name as content name and its
     * technical value as content ID.
     */
    fun trackHabitGoalAchieved(habitType: HabitType) {
        val analyticsParameterBuilder = AnalyticsParameterBuilder().apply {
            addParameter(AnalyticsParameterEvent.CONTENT_NAME, activity.getString(habitType.nameResId))
            addParameter(AnalyticsParameterEvent.CONTENT_ID, habitType.technicalValue)
        }
        analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_HABIT_GOAL_ACHIEVED, analyticsParameterBuilder)
    }

    suspend fun shouldShowConfirmationDialog(habitWeeks: List<HabitWeek>) {
        // Each habit week adds at most one entry to both lists together, so they are either both
        // empty or both filled.
        val habitsToSave = mutableListOf<Habit>()
        val dialogStates = mutableListOf<HabitCompletedDialogState>()
        for (habitWeek in habitWeeks) {
            val habitType = habitWeek.habit.habitType
            // A week goal counts only if lastWeekCompleted is before the start of this week, and it
            // is then set to the start of this week, so each week is reported once.
            if (habitWeek.isComplete && habitWeek.habit.timestampLatestWeekCompleted.isBefore(Timestamp.Factory.now().startOfWeek())) {
                dialogStates.add(
                    when (habitType) {
                        HabitType.STEPS -> HabitCompletedDialogState.STEPS_WEEK
                        HabitType.STRENGTH -> HabitCompletedDialogState.STRENGTH_WEEK
                        HabitType.CARDIO -> HabitCompletedDialogState.CARDIO_WEEK
                    }
                )
                habitWeek.habit.timestampLatestWeekCompleted = Timestamp.Factory.now().startOfWeek()
                habitsToSave.add(habitWeek.habit)
                trackHabitGoalAchieved(habitType)
            } else if (habitWeek.habit.timestampLatestDayCompleted.isBefore(Timestamp.Factory.now().startOfDay())) {
                // Only a day entry dated today and marked complete counts; completed earlier days
                // of the week are ignored.
                val achievedToday = habitWeek.days.firstOrNull { it.timestamp.isToday() && it.isComplete }
                if (achievedToday != null) {
                    dialogStates.add(
                        when (habitType) {
                            HabitType.STEPS -> HabitCompletedDialogState.STEPS_DAY
                            HabitType.STRENGTH -> HabitCompletedDialogState.STRENGTH_DAY
                            HabitType.CARDIO -> HabitCompletedDialogState.CARDIO_DAY
                        }
                    )
                    // Moves lastDayCompleted to the start of today, which is not before the start
                    // of today, so the date check stops a second day report on the same day.
                    habitWeek.habit.timestampLatestDayCompleted = Timestamp.Factory.now().startOfDay()
                    habitsToSave.add(habitWeek.habit)
                    trackHabitGoalAchieved(habitType)
                }
            }
        }
        // With nothing to report, nothing is saved and no dialog is shown.
        if (dialogStates.isEmpty()) {
            return
        }
        // Saving before the dialog keeps the moved timestamps even when the dialog is never shown.
        habitDataMapper.update(habitsToSave)

        val habitCompletedDialogListener = HabitCompletedDialogListener()
        val habitCompletedDialog = HabitCompletedDialog(
            habitCompletedDialogListener,
            dialogStates
        )
        // beginTransaction and show can throw IllegalStateException when the activity can no
        // longer change fragments, such as after its state has been saved.
        try {
            val transaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
            habitCompletedDialog.show(transaction, "habit_completed")
        } catch (exception: IllegalStateException) {
            // The dialog is simply not shown when the transaction can't be performed.
        }
    }
}

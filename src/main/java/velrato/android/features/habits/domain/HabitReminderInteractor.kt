/*
 * Selects the habit weeks that can get reminders. It asks HabitWeekInteractor for the current
 * week's enabled habits and drops the steps habit. HabitReminder pairs a string resource, optional
 * name, prefix and suffix with a Case.
 */
package velrato.android.features.habits.domain

import androidx.annotation.StringRes
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.domain.model.habit.HabitWeek
import javax.inject.Inject

class HabitReminderInteractor @Inject constructor() {

    class HabitReminder(
        @StringRes val messageResId: Int,
        val reminderCase: Case,
        val needsName: Boolean = false,
        val messagePrefix: String = "",
        val messageSuffix: String = "",
    ) {

        enum class Case {
            NONE_DONE_NONE_PLANNED,
            NONE_DONE_SOME_PLANNED,
            SOME_DONE_NONE_PLANNED,
            SOME_DONE_SOME_PLANNED
        }
    }

    @Inject
    lateinit var habitWeekInteractor: HabitWeekInteractor

    @Inject
    lateinit var userDetails: UserDetails

    suspend fun getReminderSupportedHabitWeeksForCurrentWeek(): List<HabitWeek> {
        // Timestamp.now() is read on each call, so the week is the one current when the method
        // runs.
        return habitWeekInteractor.getEnabledHabitsForWeek(Timestamp.now()).filter {
            it.habit.habitType != HabitType.STEPS
        }
    }
}

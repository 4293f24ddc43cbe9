/*
 * Turns every habit returned for the current time into a settings row that pairs the habit with a
 * subtitle string. The subtitle is chosen by habit type. Both collaborators are field-injected and
 * must be filled before getAllHabits is called.
 */
package velrato.android.features.habits.presentation.screen.settings.overview.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.habits.domain.HabitInteractor
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class HabitSettingsInteractor @Inject constructor() {

    @Inject
    lateinit var habitInteractor: HabitInteractor

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    suspend fun getAllHabits(): List<HabitSettingsItem> {
        return habitInteractor.getAllHabitsForDate(Timestamp.now()).map { habit ->
            val subtitle = when(habit.habitType){
                HabitType.STEPS -> resourceRetriever.getFormattedString(R.string.habit_steps_settings_subtitle, habit.dailyGoal.toInt())
                // Cardio and strength pass two arguments, the number of preferred days and then
                // the goal, so their format strings need both placeholders in that order.
                HabitType.CARDIO -> resourceRetriever.getFormattedString(R.string.habit_cardio_settings_subtitle, habit.preferredDays.size, habit.dailyGoal.toInt())
                HabitType.STRENGTH -> resourceRetriever.getFormattedString(R.string.habit_strength_settings_subtitle, habit.preferredDays.size, habit.dailyGoal.toInt())
            }

            HabitSettingsItem(
                    habit = habit,
                    subtitle = subtitle,
            )
        }
    }
}

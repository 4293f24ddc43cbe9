/*
 * Builds a per-habit, seven-day progress view for the enabled habits in a week. HabitInteractor
 * supplies the habits and HabitActivityRepository the activities. Activities are loaded once for
 * the whole week and bucketed by date string, then each day is scored against every habit. Both
 * dependencies are field-injected, so they must be set before any call.
 */
package velrato.android.features.habits.domain

import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitDay
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class HabitWeekInteractor @Inject constructor() {

    @Inject lateinit var habitInteractor: HabitInteractor
    @Inject lateinit var habitActivityRepository: HabitActivityRepository

    /**
     * Disabled habits are dropped before mapping, so they get no HabitWeek at all.
     */
    suspend fun getEnabledHabitsForWeek(offset: Timestamp) : List<HabitWeek> {
        val habits = habitInteractor.getAllHabitsForDate(offset)

        val enabledHabits = habits.filter { it.enabled }
        return mapToHabitWeeks(enabledHabits, offset)
    }

    /**
     * The result list follows the order of the habits argument, because mutableMapOf keeps
     * insertion order. Each HabitWeek holds seven HabitDay entries, from the first day of the week
     * onward.
     */
    private suspend fun mapToHabitWeeks(habits: List<Habit>, weekStart: Timestamp) : List<HabitWeek> {
        // A single repository query covers the whole week. The groupBy key must match the
        // yyyy-MM-dd strings built below, or a day finds no activities.
        val groupedHabitActivities = habitActivityRepository.findAllFromTill(weekStart.startOfWeek(), weekStart.endOfWeek()).groupBy { it.date }

        var day = weekStart.startOfWeek()
        val calendar = day.toCalendar()
        val habitDaysByHabit = mutableMapOf<Habit, MutableList<HabitDay>>()
        for (i in 0..6) {
            // Locale.ENGLISH keeps the digits in ASCII form, so the string matches the stored date
            // keys whatever the device locale.
            val dateString = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.time)
            val activities = groupedHabitActivities[dateString] ?: listOf()
            val timestamp = Timestamp.fromMillis(calendar.timeInMillis)

            for (habit in habits) {
                // completed counts activities marked done, and extra counts those not marked done.
                // The when is used as an expression, so every HabitType needs a branch here.
                val completedAndExtra: Pair<Float, Float> = when (habit.habitType) {
                    HabitType.STEPS -> {
                        // Only done activities with a positive step count add to completed; steps
                        // never produce extra.
                        val activitiesWithSteps = activities.filter { it.activity.done && it.activity.steps != null && it.activity.steps!! > 0f }
                        Pair(activitiesWithSteps.sumOf { it.activity.steps!! }.toFloat(), 0f)
                    }
                    HabitType.CARDIO -> {
                        // Short cardio activities don't count towards the habit
                        val cardioActivities = activities.filter { it.type == Type.CARDIO && it.duration > 4.5 }
                        val flaggedCardio = cardioActivities.filter { it.activity.done }.fold(0f) { sum, habitActivity -> sum + habitActivity.activity.distance.value.toFloat() }
                        val unflaggedCardio = cardioActivities.filter { !it.activity.done }.fold(0f) { sum, habitActivity -> sum + habitActivity.activity.distance.value.toFloat() }
                        Pair(flaggedCardio, unflaggedCardio)
                    }
                    HabitType.STRENGTH -> {
                        val strengthActivities = activities.filter { it.type == Type.STRENGTH }
                        // Strength progress is counted in sets, not in activities: a done activity
                        // with 4 sets adds 4.
                        val flaggedStrength = strengthActivities.filter { it.activity.done }.sumOf { it.activity.strengthSets.count() }.toFloat()
                        val unflaggedStrength = strengthActivities.filter { !it.activity.done }.sumOf { it.activity.strengthSets.count() }.toFloat()
                        Pair(flaggedStrength, unflaggedStrength)
                    }
                }

                val habitDay = HabitDay(timestamp = timestamp,
                    goal = habit.dailyGoal,
                    completed = completedAndExtra.first,
                    extra = completedAndExtra.second)

                habitDaysByHabit.getOrPut(habit) { mutableListOf() }.add(habitDay)
            }

            // Adding to DAY_OF_YEAR rolls over month and year ends, so a week can span New Year.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }

        return habitDaysByHabit
            .map { HabitWeek(habit = it.key, it.value) }
    }
}

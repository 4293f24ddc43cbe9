/*
 * Builds and saves habits. Factory defaults are enabled, flagged dirty, stamped with the current
 * time and written one by one through ReplaceHabits. Reads merge the habits stored for a week with
 * factory defaults for any missing type.
 */
package velrato.android.features.habits.domain

import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.db.habit.HabitDataMapper
import velrato.android.features.habits.domain.db.habit.HabitRepository
import velrato.android.features.habits.domain.db.habit.operation.ReplaceHabits
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import javax.inject.Inject

class HabitInteractor @Inject constructor() {

    @Inject
    lateinit var habitDataMapper: HabitDataMapper

    @Inject
    lateinit var habitRepository: HabitRepository

    @Inject
    lateinit var habitFactory: HabitFactory

    /**
     * Each of the three types is saved in its own replaceHabit call, so the returned list keeps
     * the order written here.
     */
    suspend fun enableDefaultHabits(): List<Habit> {
        return listOf(
            replaceHabit(habitFactory.createDefaultHabit(HabitType.STEPS).apply { enabled = true }),
            replaceHabit(habitFactory.createDefaultHabit(HabitType.CARDIO).apply { enabled = true }),
            replaceHabit(habitFactory.createDefaultHabit(HabitType.STRENGTH).apply { enabled = true })
        )
    }

    suspend fun getAllHabitsForDate(timestamp: Timestamp): List<Habit> {
        // If the week holds two habits of one type, associateBy keeps the last one.
        val createdHabits = habitRepository.findForWeek(timestamp).associateBy { it.habitType }
        val habits = HabitType.values().map {
            // Types with nothing stored get an unsaved factory default, so the result has one
            // entry per HabitType.
            createdHabits[it] ?: habitFactory.createDefaultHabit(it)
        }
        return habits.sortedBy {
            it.habitType.ordinal
        }
    }

    suspend fun hasHabits(): Boolean {
        return habitRepository.getHasHabitsHistory()
    }

    suspend fun replaceHabit(habit: Habit): Habit {
        // The habit is changed in place, so the caller's object also carries the dirty flag and
        // new timestamp.
        habit.isDirty = true
        habit.modified = Timestamp.now()

        // Fails early when the data mapper has not been injected
        habitDataMapper
        ReplaceHabits(listOf(habit)).execute()

        return habit
    }
}

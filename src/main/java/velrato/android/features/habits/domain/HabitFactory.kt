/*
 * Builds new, unsaved Habit objects for the active user, either from explicit values or from a
 * fixed default per habit type. Every new habit has no local or remote ID, starts disabled and not
 * dirty, and uses one instant for both its created and modified time.
 */
package velrato.android.features.habits.domain

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import javax.inject.Inject

class HabitFactory @Inject constructor() {
    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Both completion times default to epoch zero, which is before any start of week or day, so
     * the first completed week or day is reported by the completion check.
     */
    fun createHabit(
        type: HabitType,
        goal: Float,
        preferredDays: Set<Habit.Day>,
        lastDayCompleted: Timestamp = Timestamp.Factory.fromMillis(0),
        lastWeekCompleted: Timestamp = Timestamp.Factory.fromMillis(0)
    ): Habit {
        val now = Timestamp.Factory.now()
        return Habit(
            localId = null,
            remoteId = null,
            userId = userDetails.activeUserId.toLong(),
            typeTechnicalValue = type.technicalValue,
            enabled = false,
            dailyGoal = goal,
            preferredDays = preferredDays,
            timestampLatestDayCompleted = lastDayCompleted,
            timestampLatestWeekCompleted = lastWeekCompleted,
            modified = now,
            created = now,
            dirty = false
        )
    }

    /**
     * The when has no else branch, so a new HabitType will not compile until it gets a default
     * here.
     */
    fun createDefaultHabit(habitType: HabitType) =
        when (habitType) {
            HabitType.STEPS -> createHabit(
                type = HabitType.STEPS,
                goal = 10000f,
                preferredDays = Habit.Day.ALL
            )
            HabitType.CARDIO -> createHabit(
                type = HabitType.CARDIO,
                goal = 20f,
                preferredDays = setOf(Habit.Day.MONDAY, Habit.Day.WEDNESDAY, Habit.Day.SATURDAY)
            )
            HabitType.STRENGTH -> createHabit(
                type = HabitType.STRENGTH,
                goal = 8f,
                preferredDays = setOf(Habit.Day.TUESDAY, Habit.Day.THURSDAY)
            )
        }
}

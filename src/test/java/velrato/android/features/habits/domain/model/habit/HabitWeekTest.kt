/*
 * Builds a cardio habit with a goal of 20 and chosen preferred days through habit(), and days with
 * a goal of 20 through day(). The tests check three things. A week counts as complete by how many
 * days reach the goal compared with how many days are preferred. A day with no goal never counts.
 * Preferred days and type come from their technical values.
 */
package velrato.android.features.habits.domain.model.habit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import velrato.android.common.data.unit.Timestamp

class HabitWeekTest {

    private fun habit(days: Set<Habit.Day>) = Habit(
        null, null, 1L, HabitType.CARDIO.technicalValue, true, 20f, days,
        Timestamp.fromMillis(0), Timestamp.fromMillis(0), Timestamp.fromMillis(0), Timestamp.fromMillis(0), false
    )

    private fun day(completed: Float) = HabitDay(Timestamp.fromMillis(0), 20f, completed, 0f)

    @Test
    fun weekIsCompleteOnceAsManyDaysReachTheGoalAsDaysArePreferred() {
        val habit = habit(setOf(Habit.Day.MONDAY, Habit.Day.WEDNESDAY))

        // Two preferred days, but only 20 reaches the goal of 20 (19.5 falls short), so 1 of 2 is
        // not enough.
        assertFalse(HabitWeek(habit, listOf(day(20f), day(19.5f), day(0f))).isComplete)
        // 25 and 20 both reach the goal: 2 days for 2 preferred days. Which positions they hold
        // does not matter.
        assertTrue(HabitWeek(habit, listOf(day(0f), day(25f), day(20f))).isComplete)
    }

    @Test
    fun dayWithoutGoalIsNeverComplete() {
        // A goal of 0 with 3 completed still gives false.
        assertFalse(HabitDay(Timestamp.fromMillis(0), 0f, 3f, 0f).isComplete)
    }

    @Test
    fun preferredDaysAndTypeComeFromTheirTechnicalValues() {
        // linkedSetOf keeps insertion order, so Monday comes before Friday in the expected string.
        assertEquals("mo,fr", habit(linkedSetOf(Habit.Day.MONDAY, Habit.Day.FRIDAY)).preferredDaysTechnicalString)
        assertEquals(HabitType.CARDIO, habit(emptySet()).habitType)
    }
}

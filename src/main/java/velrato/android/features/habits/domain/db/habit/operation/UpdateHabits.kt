/*
 * Updates the "habit" row whose "_id" matches a habit's localId with its mapped values and the
 * current time as modified, then scores that habit 1 if any row changed, else 0.
 */
package velrato.android.features.habits.domain.db.habit.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.db.habit.HabitMapper
import velrato.android.features.habits.domain.model.habit.Habit

class UpdateHabits(val habits: List<Habit>) : AsyncDatabaseListTransaction<Habit>(habits) {

    override fun measureItem(habit: Habit): Int {

        val values = HabitMapper.toContentValues(habit)
        // Put after mapping, so it replaces any modified value the mapper wrote.
        values.put("modified", Timestamp.now().millis)
        return if (database.update(
                "habit",
                values,
                entityIdSelection("_id", habit.localId),
                longArgs(habit.localId)
            ) > 0
        ) {
            1
        } else {
            0
        }
    }
}

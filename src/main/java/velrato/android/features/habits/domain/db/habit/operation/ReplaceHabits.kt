package velrato.android.features.habits.domain.db.habit.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.features.habits.domain.db.habit.HabitMapper
import velrato.android.features.habits.domain.db.habit.HabitTable
import velrato.android.features.habits.domain.model.habit.Habit

/**
 * Stores each habit, replacing the row with the same local id or, for a synced habit, the same
 * remote id (the column is unique).
 */
class ReplaceHabits(habits: List<Habit>) : AsyncDatabaseListTransaction<Habit>(habits) {

    override fun measureItem(item: Habit): Int =
        if (database.replace(HabitTable.NAME, null, HabitMapper.toContentValues(item)) > 0) 1 else 0
}

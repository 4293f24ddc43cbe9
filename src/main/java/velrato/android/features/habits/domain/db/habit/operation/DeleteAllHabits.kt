/*
 * Deletes every habit row, since a null where clause matches all rows, and returns the count
 * removed.
 */
package velrato.android.features.habits.domain.db.habit.operation

import velrato.android.common.data.db.operation.AsyncDatabaseOperation
import velrato.android.features.habits.domain.db.habit.HabitTable

class DeleteAllHabits : AsyncDatabaseOperation<Int>() {

    override fun compute(): Int = database.delete(HabitTable.NAME, null, null)
}

/*
 * Deletes the habit's row from the "habit" table by matching "_id" to its localId, returning the
 * delete's reported row count.
 */
package velrato.android.features.habits.domain.db.habit.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.features.habits.domain.model.habit.Habit

class DeleteHabit(val habit: Habit) : AsyncDatabaseTransaction() {

    override fun executeTransaction(): Int {
        return database.delete("habit", entityIdSelection("_id", habit.localId), longArgs(habit.localId))
    }
}

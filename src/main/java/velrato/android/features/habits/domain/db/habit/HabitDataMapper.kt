/*
 * Writes habits to the database by running an UpdateHabits operation on the whole list; the call
 * suspends until it finishes.
 */
package velrato.android.features.habits.domain.db.habit

import velrato.android.common.data.db.DataMapper
import velrato.android.features.habits.domain.db.habit.operation.UpdateHabits
import velrato.android.features.habits.domain.model.habit.Habit
import javax.inject.Inject

class HabitDataMapper @Inject constructor() : DataMapper() {

    suspend fun update(habits: List<Habit>) = UpdateHabits(habits).execute()
}

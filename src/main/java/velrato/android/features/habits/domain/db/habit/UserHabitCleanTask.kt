/*
 * Clears a user's habits as a repository clean task: runs DeleteAllHabits, then local repository
 * deletion.
 */
package velrato.android.features.habits.domain.db.habit

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.features.habits.domain.db.habit.operation.DeleteAllHabits
import javax.inject.Inject

class UserHabitCleanTask @Inject constructor() : RepoCleanTask() {
    @Inject lateinit var repository: HabitRepository
    @Inject lateinit var dataMapper: HabitDataMapper

    override suspend fun clean() {
        dataMapper.let { DeleteAllHabits().execute() }
        // Passes 0 as the purge bound and no date.
        repository.deleteLocal(0L, null)
    }
}

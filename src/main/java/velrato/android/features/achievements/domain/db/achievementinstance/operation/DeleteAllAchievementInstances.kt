/*
 * Deletes every achievement_instance row and returns how many were deleted.
 */
package velrato.android.features.achievements.domain.db.achievementinstance.operation

import velrato.android.common.data.db.operation.AsyncDatabaseOperation

class DeleteAllAchievementInstances : AsyncDatabaseOperation<Int>() {

    override fun compute(): Int = database.delete("achievement_instance", null, null)
}

/*
 * Deletes every achievement_definition row and returns how many were deleted; the null clause
 * matches all rows.
 */
package velrato.android.features.achievements.domain.db.achievementdefinition.operation

import velrato.android.common.data.db.operation.AsyncDatabaseOperation

class DeleteAllAchievementDefinitions : AsyncDatabaseOperation<Int>() {

    override fun compute(): Int = database.delete("achievement_definition", null, null)
}

/*
 * Removes each given activity definition from the activitydef table, along with its instructions
 * rows matched by the same actdefid.
 */
package velrato.android.activity_core.domain.db.activitydefinition.operation

import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class DeleteActivityDefinitions(activityDefinitions: List<ActivityDefinition>) : AsyncDatabaseListTransaction<ActivityDefinition>(
        activityDefinitions) {
    override fun measureItem(definition: ActivityDefinition): Int {
        val deleted = database.delete("activitydef",
                whereClause("actdefid", definition.id),
                whereArgs(definition.id))

        // Also delete the instructions for this activity (if there were any)
        database.delete("instructions",
                whereClause("actdefid", definition.id),
                whereArgs(definition.id))

        // Only the activitydef delete count is reported; deleted instruction rows are not added to
        // it.
        return deleted
    }
}

/*
 * Empties "instructions" and then "activitydef"; the count it returns covers only the deleted
 * activitydef rows.
 */
package velrato.android.activity_core.domain.db.activitydefinition.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllActivityDefinitions : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int {
        database.delete("instructions", null, null)
        return database.delete("activitydef", null, null)
    }
}

/*
 * Writes the values to every plan instance row that matches the caller's selection and arguments,
 * and returns the rows updated. PlanInstanceDataMapper builds these selections as "column = ?".
 */
package velrato.android.activity_core.domain.db.planinstance.operation

import android.content.ContentValues
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceTable
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class UpdatePlanInstance(private val values: ContentValues, private val selection: String, private val selectionArgs: Array<String>) :
    AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int = database.update(PlanInstanceTable.TABLE, values, selection, selectionArgs)
}

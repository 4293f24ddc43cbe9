/*
 * Runs a caller-supplied update on food_instance and returns the number of rows changed.
 */
package velrato.android.common.domain.db.foodinstance.operation

import android.content.ContentValues
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class UpdateFoodInstance(val values: ContentValues?, val whereClause: String?, val whereArgs: Array<String?>?) : AsyncDatabaseTransaction() {
    /**
     * SQLiteDatabase.update throws IllegalArgumentException when values is null or empty. A null
     * whereClause updates every row.
     */
    override fun executeTransaction() = database.update("food_instance", values, whereClause, whereArgs)
}

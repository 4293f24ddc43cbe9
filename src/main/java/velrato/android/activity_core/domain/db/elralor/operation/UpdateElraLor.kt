/*
 * Updates, with the given values, every plan row that matches the caller's selection and bound
 * arguments, and returns how many rows changed.
 */
package velrato.android.activity_core.domain.db.elralor.operation

import android.content.ContentValues
import velrato.android.activity_core.domain.db.elralor.ElraLorTable
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class UpdateElraLor(private val values: ContentValues, private val selection: String, private val selectionArgs: Array<String>) :
    AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int = database.update(ElraLorTable.TABLE_NAME, values, selection, selectionArgs)
}

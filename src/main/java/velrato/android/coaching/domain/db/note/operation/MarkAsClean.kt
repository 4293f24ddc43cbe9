/*
 * Clears the dirty flag of one member note row, found by local id, without touching its server id.
 */
package velrato.android.coaching.domain.db.note.operation

import android.content.ContentValues
import velrato.android.coaching.domain.db.note.MemberNoteTable
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class MarkAsClean(localId: Long) : AsyncDatabaseListTransaction<Long>(listOf(localId)) {

    /**
     * Returns the number of rows updated, 0 when no row has that id.
     */
    override fun measureItem(item: Long): Int =
        database.update(MemberNoteTable.NAME, ContentValues().apply { put(MemberNoteTable.COLUMN_DIRTY, 0) },
            entityIdSelection("_id", item), longArgs(item))
}

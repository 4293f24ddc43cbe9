/*
 * Removes every member note row, dirty or not.
 */
package velrato.android.coaching.domain.db.note.operation

import velrato.android.coaching.domain.db.note.MemberNoteTable
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllMemberNotes : AsyncDatabaseTransaction() {
    /**
     * A null where clause deletes the whole table.
     */
    override fun executeTransaction(): Int = database.delete(MemberNoteTable.NAME, null, null)
}

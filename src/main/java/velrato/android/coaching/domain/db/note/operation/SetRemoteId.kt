/*
 * Records a server id for one posted member note, both in its row and in the in-memory note.
 */
package velrato.android.coaching.domain.db.note.operation

import android.content.ContentValues
import velrato.android.coaching.domain.db.note.MemberNoteTable
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

/**
 * Stores the server id of a posted note and clears its dirty flag.
 */
class SetRemoteId(note: MemberNote, val remoteNoteId: Long) : AsyncDatabaseListTransaction<MemberNote>(listOf(note)) {

    override fun measureItem(item: MemberNote): Int {
        val values = ContentValues().apply {
            put(MemberNoteTable.COLUMN_NOTE_ID, remoteNoteId)
            put(MemberNoteTable.COLUMN_DIRTY, 0)
        }
        // Selects the row by local id, so the note must already be stored.
        val count = database.update(MemberNoteTable.NAME, values, entityIdSelection("_id", item.localId), longArgs(item.localId))
        // The object changes only when a row did, which keeps object and row in step. With no
        // matching row the count is 0 and the note is left as it was.
        if (count > 0) {
            item.remoteId = remoteNoteId
            item.isDirty = false
        }
        return count
    }
}

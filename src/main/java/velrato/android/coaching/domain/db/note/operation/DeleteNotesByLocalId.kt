/*
 * Hard-deletes member note rows by each note's local id, whatever their dirty state or server id.
 */
package velrato.android.coaching.domain.db.note.operation

import velrato.android.coaching.domain.db.note.MemberNoteTable
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class DeleteNotesByLocalId(notes: List<MemberNote>) : AsyncDatabaseListTransaction<MemberNote>(notes) {

    /**
     * Returns the rows removed for this note.
     */
    override fun measureItem(item: MemberNote): Int =
        database.delete(MemberNoteTable.NAME, entityIdSelection("_id", item.localId), longArgs(item.localId))
}

package velrato.android.coaching.domain.db.note.operation

import velrato.android.coaching.domain.db.note.MemberNoteTable
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

/** Deletes the synced notes of one member in one club, keeping the ones with unsent edits. */
class DeleteAllNonDirtyNotesForMember(val clubId: Long, val memberId: Long?) : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int = database.delete(MemberNoteTable.NAME,
        "${MemberNoteTable.COLUMN_CLUB_ID} = ? AND ${entityIdSelection(MemberNoteTable.COLUMN_MEMBER_ID, memberId)} AND ${MemberNoteTable.COLUMN_DIRTY} = 0",
        arrayOf(clubId.toString()) + longArgs(memberId))
}

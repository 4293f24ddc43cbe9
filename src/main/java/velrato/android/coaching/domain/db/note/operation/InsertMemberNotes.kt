package velrato.android.coaching.domain.db.note.operation

import velrato.android.coaching.domain.db.note.MemberNoteTable
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

/**
 * Stores notes: a note with a local id replaces its row, a new one is inserted and takes the new
 * row id.
 */
class InsertMemberNotes(notes: List<MemberNote>, val mapper: Mapper.ContentValuesMapper<MemberNote>) :
    AsyncDatabaseListTransaction<MemberNote>(notes) {

    override fun measureItem(item: MemberNote): Int {
        val values = mapper.toContentValues(item)
        item.localId?.let { values.put("_id", it) }
        val localId = database.replace(MemberNoteTable.NAME, null, values)
        if (localId > 0) item.localId = localId
        return if (localId > 0) 1 else 0
    }
}

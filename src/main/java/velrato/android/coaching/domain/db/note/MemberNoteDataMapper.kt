/*
 * Writes member notes to the database through operation objects. Inserts and pull results return
 * Rx Singles, while deletes, remote id updates and clean marks are suspend calls run on the IO
 * dispatcher. Pulled notes are first filtered against the dirty rows and attached to the client
 * before the stored rows are replaced.
 */
package velrato.android.coaching.domain.db.note

import velrato.android.coaching.domain.db.note.operation.DeleteAllNonDirtyNotesForMember
import velrato.android.coaching.domain.db.note.operation.DeleteNotesByLocalId
import velrato.android.coaching.domain.db.note.operation.InsertMemberNotes
import velrato.android.coaching.domain.db.note.operation.MarkAsClean
import velrato.android.coaching.domain.db.note.operation.SetRemoteId
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.coaching.domain.model.note.MemberNoteMapper
import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.extensions.mapWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Single
import javax.inject.Inject

class MemberNoteDataMapper @Inject constructor() : DataMapper() {

    @Inject
    lateinit var mapper: MemberNoteMapper

    fun insertNotes(notes: MutableList<MemberNote>): Single<Int> {
        return InsertMemberNotes(notes, mapper).toSingle()
    }

    suspend fun deleteByLocalId(memberNote: MemberNote) : Int = withContext(Dispatchers.IO) {
        DeleteNotesByLocalId(listOf(memberNote)).execute()
    }

    suspend fun updateRemoteId(memberNote: MemberNote, remoteNoteId: Long) : Int = withContext(Dispatchers.IO) {
        SetRemoteId(memberNote, remoteNoteId).execute()
    }

    suspend fun markAsCleanByLocalId(localId: Long) : Int  = withContext(Dispatchers.IO) {
        MarkAsClean(localId).execute()
    }

    /**
     * Replaces the client's synced notes with the downloaded ones; downloaded copies of notes with
     * unsent edits are skipped so those edits stay.
     */
    fun savePullResponse(notes: List<MemberNote>, coachClient: CoachClient?): Single<Int> {
        // Without a client there is no member to attach the notes to, so nothing is written and 0
        // is reported.
        val client = coachClient ?: return Single.just(0)
        // This query runs when the method is called, not when the Single is subscribed. Dirty rows
        // without a remote id drop out through mapNotNull.
        val dirtyNoteIds = SelectDatabaseOperation(SqlQueryBuilder().selectAll().from(MemberNoteTable.NAME)
            .where(MemberNoteTable.COLUMN_DIRTY).isEqualTo(1).build()).compute().mapWith(mapper).mapNotNull { it.remoteId }
        // onEach changes the caller's note objects in place, setting the client's local and member
        // ids on each kept note.
        val notesToSave = notes.filter { it.remoteId !in dirtyNoteIds }.onEach {
            it.localMemberId = client.localId
            it.remoteMemberId = client.memberId
        }
        // The delete runs before the insert so the new copies are not removed, and the Single
        // emits the insert's result, not the delete's.
        return DeleteAllNonDirtyNotesForMember(client.clubId, client.memberId).toSingle()
            .flatMap { insertNotes(notesToSave.toMutableList()) }
    }
}

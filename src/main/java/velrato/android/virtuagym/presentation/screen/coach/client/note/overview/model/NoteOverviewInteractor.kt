/*
 * Reads and soft-deletes a client's notes in the local database. getNoteItems builds a SQL query
 * filtered by the selected client's local id, the deleted flag and optionally a type. It runs the
 * query through the repository and maps the notes to list items. deleteNote flags one row inside
 * an async list transaction.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model

import android.content.ContentValues
import rx.Single
import rx.functions.Func1
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.coaching.domain.db.note.MemberNoteDataMapper
import velrato.android.coaching.domain.db.note.MemberNoteRepository
import velrato.android.coaching.domain.db.note.MemberNoteTable
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import javax.inject.Inject

class NoteOverviewInteractor @Inject constructor() {

    @Inject
    lateinit var memberNoteRepository: MemberNoteRepository

    @Inject
    lateinit var memberNoteDataMapper: MemberNoteDataMapper

    @Inject
    lateinit var noteOverviewNoteItemMapper: NoteOverviewNoteItemMapper

    /**
     * The selected client's notes that are not deleted, newest first; a null type gives every type.
     */
    fun getNoteItems(noteType: MemberNoteType?): Single<List<NoteOverViewNoteItem>> {
        // The selected client is read once, when this method is called. Selecting another client
        // later does not change a query already built.
        val localMemberId = memberNoteRepository.coachClientRepository.selectedLocalMemberId
        // A note matches only if its local member id equals the selected client's and its deleted
        // flag is 0. Notes flagged by deleteNote therefore drop out of later results.
        val builder = SqlQueryBuilder().selectAll().from(MemberNoteTable.NAME)
            .where(MemberNoteTable.COLUMN_LOCAL_MEMBER_ID).isEqualTo(localMemberId)
            .and(MemberNoteTable.COLUMN_DELETED).isEqualTo(0)
        if (noteType != null) {
            // With a type, only rows whose type column equals that type's technicalValue match.
            builder.and(MemberNoteTable.COLUMN_TYPE).isEqualTo(noteType.technicalValue)
        }
        // Rows sort by the timestamp column descending; for example, timestamps 30, 10 and 20 come
        // back as 30, 20, 10.
        return memberNoteRepository.queryNotes(builder.orderBy(MemberNoteTable.COLUMN_TIMESTAMP + " DESC").build())
            .map(Func1<List<MemberNote>, List<NoteOverViewNoteItem>> {
                @Suppress("UNCHECKED_CAST")
                MappingFunc(this).call(it) as List<NoteOverViewNoteItem>
            })
    }

    /**
     * Marks the note deleted and dirty, so the next sync removes it on the server as well.
     */
    fun deleteNote(localId: Long): Single<Int> = object : AsyncDatabaseListTransaction<Long>(listOf(localId)) {
        // Runs for the single id in the list. SQLiteDatabase.update returns the number of rows it
        // changed, which is 0 when no row has that _id.
        override fun measureItem(item: Long): Int = database.update(MemberNoteTable.NAME,
            ContentValues().apply {
                put(MemberNoteTable.COLUMN_DELETED, 1)
                // The row stays in the table with both flags set to 1. Reads that filter on
                // deleted = 0, such as getNoteItems, stop returning it.
                put(MemberNoteTable.COLUMN_DIRTY, 1)
            }, entityIdSelection("_id", item), longArgs(item))
    }.toSingle()
}

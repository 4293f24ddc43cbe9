/*
 * Reads member notes. queryNotes turns the rows of a caller-built query into notes as an Rx
 * Single, and findUnSynced returns every note whose dirty column equals 1.
 */
package velrato.android.coaching.domain.db.note

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.coaching.domain.model.note.MemberNoteMapper
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Single
import javax.inject.Inject

class MemberNoteRepository @Inject constructor() {
    @Inject
    lateinit var mapper: MemberNoteMapper

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    /**
     * The caller supplies the whole query, so table, filter and order are its choice; each cursor
     * row becomes one note through mapper.
     */
    fun queryNotes(query: SqlQueryBuilder.SqlQuery): Single<List<MemberNote>> {
        return select(query).map(MapCursorToEntitiesFunction(mapper))
    }

    /**
     * The query is built and its cursor read on the IO dispatcher, so the caller's thread does not
     * wait on the database.
     */
    suspend fun findUnSynced(): List<MemberNote> = withContext(Dispatchers.IO) {
        val query =
            create(Unit)
                .from(MemberNoteTable.NAME)
                .where(MemberNoteTable.COLUMN_DIRTY)
                .isEqualTo(1)
                .build()

        query.queryCursor()
            .mapWith(mapper)
    }
}

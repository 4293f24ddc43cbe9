/*
 * Clears the stored member notes when the repository cleaner runs, through a delete-all notes
 * operation.
 */
package velrato.android.virtuagym.domain.cleaner.task.coach.note

import velrato.android.coaching.domain.db.note.MemberNoteDataMapper
import velrato.android.coaching.domain.db.note.operation.DeleteAllMemberNotes
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import javax.inject.Inject

class MemberNoteCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var memberNoteDataMapper: MemberNoteDataMapper

    override suspend fun clean() {
        // A new operation object is made for each clean call and executed directly.
        DeleteAllMemberNotes().execute()
    }
}

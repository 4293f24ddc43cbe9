/*
 * Acts as an RxJava step whose behaviour depends on mode, with both modes sharing one
 * DownloadMemberNotes object. Mode 0 takes a coach client, stores it there and emits the result of
 * a blocking closure; any other mode takes a note list and replaces the member's non-dirty notes
 * with it. A mode-0 call must come first, since the other mode reads the stored client.
 */
package velrato.android.virtuagym.domain.sync.task.coach.note

import velrato.android.coaching.domain.db.note.operation.DeleteAllNonDirtyNotesForMember
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.note.MemberNote
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.functions.Func1

class DownloadMemberNotesFunc(val notes: DownloadMemberNotes, val mode: Int) : Func1<Any?, Single<*>> {

    override fun call(value: Any?): Single<*> {
        return when (mode) {
            0 -> {
                // Download the notes of the given coach client
                val coachClient = value as CoachClient?
                if (coachClient != null) {
                    // Stored so that a later call in the other mode can use this client.
                    notes.coachClient = coachClient
                    // runBlocking blocks the calling thread until the closure finishes.
                    Single.just(runBlocking(block = DownloadMemberNotesDownloadMemberNotesClosure1x1(notes, coachClient)))
                } else {
                    // A null client emits an empty list.
                    Single.just(emptyList<Any>())
                }
            }
            else -> {
                // Save all non dirty notes associated with the current coach client
                @Suppress("UNCHECKED_CAST")
                val memberNotes = value as List<MemberNote>
                // With no stored client, nothing is deleted and 0 is emitted.
                notes.coachClient?.let {
                    val memberNoteDataMapper = notes.memberNoteDataMapper
                    val clubId = it.clubId
                    val remoteMemberId = it.memberId
                    val localMemberId = it.localId
                    val notesToSave = memberNotes
                            .filter { !it.isDirty }
                            .map {
                                // Each kept note gets both member ids from the stored client.
                                it.localMemberId = localMemberId
                                it.remoteMemberId = remoteMemberId
                                it
                            }
                    // Delete the member's non-dirty notes, then insert the downloaded notes
                    DeleteAllNonDirtyNotesForMember(clubId, remoteMemberId).toSingle().flatMap { memberNoteDataMapper.insertNotes(notesToSave.toMutableList()) }
                }
                        ?: Single.just(0) // Do nothing
            }
        }
    }
}

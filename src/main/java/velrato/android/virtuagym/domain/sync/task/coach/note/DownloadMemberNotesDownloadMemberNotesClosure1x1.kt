/*
 * Supplies the suspend block that DownloadMemberNotes runs under runBlocking: it asks the note
 * requester for the client's notes.
 */
package velrato.android.virtuagym.domain.sync.task.coach.note

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.note.MemberNote
import kotlinx.coroutines.CoroutineScope

internal class DownloadMemberNotesDownloadMemberNotesClosure1x1(
    private val notes: DownloadMemberNotes,
    private val client: CoachClient
) : suspend (CoroutineScope) -> MutableList<MemberNote> {

    override suspend fun invoke(scope: CoroutineScope): MutableList<MemberNote> {
        // toMutableList copies the result into the MutableList type that savePullResponse takes.
        return notes.noteRequester.get(client).toMutableList()
    }
}

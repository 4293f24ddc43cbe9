/*
 * Downloads the notes of the currently selected coach client and saves them through the data
 * mapper. call looks up the selected client, fetches its notes inside a blocking coroutine wrapped
 * in a Single, and passes the list together with the client to savePullResponse. Success and
 * failure both go to the logging handlers. The coachClient field is written by the download step
 * and read by the save step, so saving depends on the download having run first in the same chain.
 */
package velrato.android.virtuagym.domain.sync.task.coach.note

import velrato.android.coaching.domain.api.note.requester.MemberNoteApiRequester
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.note.MemberNoteDataMapper
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber

class DownloadMemberNotes @Inject constructor() : Single.OnSubscribe<Any> {
    // The selected client whose notes are being downloaded
    var coachClient: CoachClient? = null

    @Inject lateinit var noteRequester: MemberNoteApiRequester
    @Inject lateinit var coachClientRepository: CoachClientRepository
    @Inject lateinit var memberNoteDataMapper: MemberNoteDataMapper

    private fun downloadMemberNotes(coachClient: CoachClient): Single<MutableList<MemberNote>> {
        // The field is set when flatMap builds the Single, so it already holds this client when
        // savePullResponse reads it.
        this.coachClient = coachClient
        return Single.fromCallable {
            // The suspend request runs under runBlocking on whichever thread subscribes to the
            // callable.
            runBlocking(block = DownloadMemberNotesDownloadMemberNotesClosure1x1(this, coachClient))
        }
    }

    override fun call(singleSubscriber: SingleSubscriber<in Any>) {
        val onSuccess = OnSuccessLogTime<Any>(singleSubscriber, "coach client notes downloaded")
        val onError = OnSyncError(singleSubscriber)
        // If findSelected emits null, the !! throws inside flatMap, and Rx delivers that exception
        // to onError.
        coachClientRepository
            .findSelected()
            .flatMap { coachClient: CoachClient? -> downloadMemberNotes(coachClient!!) }
            .flatMap { newupdatedModels: MutableList<MemberNote> ->
                memberNoteDataMapper.savePullResponse(
                    newupdatedModels,
                    coachClient
                )
            }
            .subscribe(onSuccess, onError)
    }
}

package velrato.android.virtuagym.domain.sync.task.coach.note

import velrato.android.coaching.domain.api.note.requester.MemberNoteApiRequester
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.note.MemberNoteDataMapper
import velrato.android.coaching.domain.db.note.MemberNoteRepository
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.extensions.forEachParallel
import velrato.android.common.extensions.isNotFound
import velrato.android.common.extensions.isRateLimited
import velrato.android.common.extensions.mapNotNullParallel
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber

/** Sends unsynced member notes to the server */
class SendUnsyncedMemberNotes @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject
    lateinit var repository: MemberNoteRepository

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    @Inject
    lateinit var requester: MemberNoteApiRequester

    @Inject
    lateinit var dataMapper: MemberNoteDataMapper

    /**
     * Send note changes to the server and save responses as appropriate
     */
    override fun call(subscriber: SingleSubscriber<in Long>) = runBlocking {
        try {
            repository
                    .findUnSynced() // Find any new / updated notes
                    // Attach remote member id to notes that have a local member id but no remote member id yet
                    .mapNotNullParallel {
                        // Notes that already have a remote member id pass through unchanged; a
                        // missing coach client leaves the id null, and the filter below then skips
                        // the note.
                        if (it.remoteMemberId == null) {
                            it.localMemberId?.let { localMemberId ->
                                val coachClient = coachClientRepository.findByLocalMemberId(localMemberId)
                                coachClient?.let { client ->
                                    it.remoteMemberId = client.memberId
                                }
                            }
                        }
                        it
                    }
                    .filter { it.remoteMemberId != null } // Prevent sending notes with null remote member ids
                    .forEachParallel { createOrUpdateNote(it) } // Send to server

            // The subscriber always receives 0, even when some notes failed to send.
            OnSuccessLogTime<Any>(subscriber, "unsynced member notes synced").call(0)
        } catch (throwable: Throwable) {
            OnSyncError(subscriber).call(throwable)
        }
    }

    private suspend fun createOrUpdateNote(note: MemberNote) {
        try {
            // A note with no remote id has never reached the server, so it is created by POST;
            // otherwise the existing server note is updated by PUT.
            if (note.remoteId == null) {
                sendNotePostRequest(note)
            } else {
                sendNotePutRequest(note)
            }
        } catch (error: Throwable) {
            Logger.logException(error)
        }
    }

    private suspend fun sendNotePostRequest(note: MemberNote) {
        val response = requester.post(note)
        if (response.isSuccessful) {
            val remoteId = response.body()?.result?.note_id
            if (remoteId != null) {
                dataMapper.updateRemoteId(note, remoteId)
            } else {
                // A successful POST whose body carries no note_id leaves no id to store, so the
                // local row is deleted instead of being posted again.
                dataMapper.deleteByLocalId(note)
            }
        } else if (response.isNotFound()) {
            // A 404 response drops the local note, so it is not retried on the next
            // sync; other failures leave it unsynced for the next run.
            dataMapper.deleteByLocalId(note)
        }
    }

    private suspend fun sendNotePutRequest(note: MemberNote) {
        val response = requester.put(note)
        if (response.isSuccessful) {
            // Assumes every note returned as unsynced has a local id; a note without one throws
            // here and is only logged by createOrUpdateNote.
            dataMapper.markAsCleanByLocalId(note.localId!!)
        } else if (response.isNotFound()) {
            dataMapper.deleteByLocalId(note)
        }
    }
}

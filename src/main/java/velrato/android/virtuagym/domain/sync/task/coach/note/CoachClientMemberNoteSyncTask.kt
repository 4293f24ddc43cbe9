/*
 * Runs the coach client note sync by first uploading unsynced member notes and then downloading
 * notes, each wrapped as a Single and awaited through runSingleAsync before success is logged.
 */
package velrato.android.virtuagym.domain.sync.task.coach.note

import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.common.extensions.runSingleAsync
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber

class CoachClientMemberNoteSyncTask @Inject constructor() : SyncTask() {
    @Inject lateinit var sendUnSyncedMemberNotes: SendUnsyncedMemberNotes
    @Inject lateinit var downloadMemberNotes: DownloadMemberNotes

    override fun sync(): Single<Number> {
        return Single.create { subscriber: SingleSubscriber<in Number> ->
            runBlocking {
                try {
                    // Any exception thrown from either step is caught here and routed to
                    // OnSyncError.
                    syncCoachClientNotes(subscriber)
                } catch (e: Throwable) {
                    OnSyncError(subscriber).call(e)
                }
                subscriber.onSuccess(0)
            }
        }
    }

    internal suspend fun syncCoachClientNotes(subscriber: SingleSubscriber<in Number>) {
        // Upload is awaited before download starts, so the two steps never overlap.
        Single.create(sendUnSyncedMemberNotes).runSingleAsync()
        Single.create(downloadMemberNotes).runSingleAsync()
        OnSuccessLogTime<Any>(subscriber, "coach client member note sync task finished").call()
    }
}

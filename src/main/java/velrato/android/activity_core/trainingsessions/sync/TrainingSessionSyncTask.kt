package velrato.android.activity_core.trainingsessions.sync

import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import javax.inject.Inject
import rx.Single

class TrainingSessionSyncTask @Inject constructor() : SyncTask() {
    @Inject lateinit var trainingSessionsSync: TrainingSessionsSync

    /**
     * Only sends updated sessions, unlike sync, which runs the whole training session sync.
     */
    fun sendUpdated(): Single<Number> {
        // The sync runs only when the Single is subscribed, not when this method is called.
        return Single.create(SyncTaskOnSubscribe {
            Logger.debug("Run TrainingSession sync, sending Updated")
            trainingSessionsSync.sendUpdated()
        }).map { it as Number }
    }

    override fun sync(): Single<Number> {
        return Single.create(SyncTaskOnSubscribe {
            Logger.debug("Run TrainingSession sync task")
            trainingSessionsSync.sync()
        }).map { it as Number }
    }
}

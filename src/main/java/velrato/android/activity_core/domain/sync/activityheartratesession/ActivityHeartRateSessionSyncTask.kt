/*
 * Provides the heart rate session sync step. On each subscription, the Single from sync() logs and
 * then subscribes the caller's subscriber directly to SendUnSyncedActivityHeartRateSession. Its
 * result or error therefore reaches the caller unchanged.
 */
package velrato.android.activity_core.domain.sync.activityheartratesession

import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class ActivityHeartRateSessionSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var sendUnSyncedActivityHeartRateSession: SendUnSyncedActivityHeartRateSession

    override fun sync(): Single<Number> {
        return Single.create(SyncHeartRateValues())
    }

    inner class SyncHeartRateValues : Single.OnSubscribe<Number> {

        override fun call(singleSubscriber: SingleSubscriber<in Number>) {
            Logger.debug("Run activity heart rate sync task")

            // No scheduler is set here, so the upload runs on whatever thread subscribes.
            Single.create(sendUnSyncedActivityHeartRateSession).subscribe(singleSubscriber)
        }
    }
}

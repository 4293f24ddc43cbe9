/*
 * Runs the three activity definition downloads as one sync step. sync() wraps
 * SyncActivityDefinitions in a Single, so nothing happens until that Single is subscribed. On
 * subscription, one Single is built from each injected OnSubscribe, the three are zipped, and the
 * combined outcome is reported to the caller's subscriber.
 */
package velrato.android.activity_core.domain.sync.activitydefinition

import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers
import javax.inject.Inject

class ActivityDefinitionSyncTask @Inject constructor() : SyncTask() {
    @Inject
    lateinit var downloadActivityDefinitions: DownloadActivityDefinitions
    @Inject
    lateinit var downloadActivityDefinitionsMine: DownloadActivityDefinitionsMine
    @Inject
    lateinit var clubActivityDefinitionsSyncTask: ClubActivityDefinitionsSyncTask

    /**
     * The log line is written when sync() is called, not when the work starts. The work runs on
     * each subscription, so subscribing twice runs all three downloads twice.
     */
    override fun sync(): Single<Number> {
        Logger.debug("Run activity definition sync task")
        return Single.create(SyncActivityDefinitions())
    }

    inner class SyncActivityDefinitions : Single.OnSubscribe<Number> {
        override fun call(singleSubscriber: SingleSubscriber<in Number>) {
            val tasks = ArrayList<Single<*>>()
            tasks.add(Single.create(downloadActivityDefinitions))
            tasks.add(Single.create(downloadActivityDefinitionsMine))
            tasks.add(Single.create(clubActivityDefinitionsSyncTask))

            val onSuccess = OnSuccessLogTime<Any>(singleSubscriber, "activity definition sync task finished")
            val errorAction = OnSyncError(singleSubscriber)

            // zip emits only after all three Singles succeed. An error from any one of them ends
            // the zip and goes to errorAction. subscribeOn and observeOn both use the io
            // scheduler, so the downloads and the result delivery stay off the caller's thread.
            Single.zip(tasks, ActivityDefinitionZeroFuncN.INSTANCE).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(onSuccess, errorAction)
        }
    }
}

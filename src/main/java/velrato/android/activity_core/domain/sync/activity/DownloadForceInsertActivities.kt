package velrato.android.activity_core.domain.sync.activity

import velrato.android.activity_core.domain.db.planinstance.operation.LinkPlanInstances
import velrato.android.activity_core.domain.api.activity.requester.ActivityRequester
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.SingleSubscriber
import rx.functions.Action1
import rx.Single

/**
 * Download activities from server and insert them into database
 * without any checks against the activities already in database.
 *
 * It filters out the activities the server flags deleted and stores the rest in database
 */
open class DownloadForceInsertActivities @Inject constructor() :
    Single.OnSubscribe<Long> {

    @Inject
    lateinit var activityRequester: ActivityRequester

    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    open suspend fun requestActivities(): List<Activity> = activityRequester.getAllActivities()

    open fun createTimestampUpdater(singleSubscriber: SingleSubscriber<in Long>): Action1<Int> {
        return CommonOnSuccessUpdateSyncTimestamp(
            singleSubscriber,
            "activities force inserted",
            CommonSyncTimestampTracker.Options.ACTIVITY
        ) as Action1<Int>
    }

    /**
     * Blocks until the request and insert return, then updates the timestamp so later syncs use
     * DownloadActivities.
     */
    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        runBlocking {
            try {
                val list =requestActivities()

                // Activities the server flags deleted are left out; the rest are stored.
                val forceInsert = list.filter {
                    !it.deleted
                }

                // Force insert
                activityDataMapper.insertActivitiesAsync(forceInsert)
                LinkPlanInstances().execute()

                // Completed, just update timestamps
                createTimestampUpdater(singleSubscriber).call(0)
            } catch (e: Throwable) {
                // A failure skips the timestamp update, so the next sync again sees a zero
                // timestamp and retries the force insert.
                OnSyncError(singleSubscriber).call(e)
            }
        }
    }

}

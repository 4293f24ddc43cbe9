package velrato.android.activity_core.domain.sync.activity

import velrato.android.activity_core.domain.db.planinstance.operation.LinkPlanInstances
import velrato.android.activity_core.domain.api.activity.requester.ActivityRequester
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.applyStringAndLongFilter
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.operation.DeleteActivitiesByRemoteId
import velrato.android.activity_core.domain.db.activity.operation.UpdateActivitiesByRemoteId
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.ZipSinglesAction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.extensions.runSingleAsync
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import rx.functions.Action1
import rx.functions.Func1

/**
 * This use case downloads all activities. Activities the server flags deleted are deleted from
 * the database by remote id. For each other activity, we look up the activity in
 * database with the same remote id; if there is none, we insert it, and if the
 * downloaded one has a newer modified timestamp, we update. If not, database one
 * is most recent so we don't store it.
 */
open class DownloadActivities @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject
    lateinit var requester: ActivityRequester

    @Inject
    lateinit var dataMapper: ActivityDataMapper

    @Inject
    lateinit var repository: ActivityRepository


    open suspend fun requestActivities(): List<Activity> = requester.getAllActivities()


    /**
     * Blocks the subscribing thread until the download and local writes are done, and only then
     * updates the sync timestamp. Any failure, including from the request, reports through
     * OnSyncError instead of updating it.
     */
    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        // We download all activities, so we don't use timestamp.
        runBlocking {
            try {
                val list = requestActivities( )
                val single = processDownloadedActivities(this@DownloadActivities, list)
                // Runs the combined database work before the timestamp update, so a failed write
                // never records the sync as finished.
                single.runSingleAsync()
                LinkPlanInstances().execute()
                createTimestampUpdater(singleSubscriber).call(0)
            } catch (e: Throwable) {
                OnSyncError(singleSubscriber).call(e)
            }
        }

    }


    open fun createTimestampUpdater(singleSubscriber: SingleSubscriber<in Long>): Action1<Int> {
        return CommonOnSuccessUpdateSyncTimestamp(singleSubscriber, "activities downloaded", CommonSyncTimestampTracker.Options.ACTIVITY) as Action1<Int>
    }

    /**
     * Decides, per downloaded activity, whether to insert it, update the local row, or skip it,
     * given the local row with the same remote id or null.
     */
    inner class InsertIfNewer(val activity: Activity) : Func1<Activity?, Single<*>> {

        override fun call(remote: Activity?): Single<*> {
            val itemIsMoreRecent =
                if (remote == null)
                    true
                else
                    activity.modified.millis> remote.modified.millis

            val single: Single<*> = if (itemIsMoreRecent) {
                if (remote == null) {
                    //insert
                    dataMapper
                        .insertActivity(activity)
                        .flatMap(IntegerToSingleMapper.ZERO_MAPPER)
                } else {
                    //update
                    val cv = dataMapper.activityMapper.toContentValues(activity)
                    // Overwrites the local row matched by remote id with the values mapped from
                    // the downloaded activity.
                    UpdateActivitiesByRemoteId(activity, cv)
                        .toSingle()
                        .flatMap(IntegerToSingleMapper.ONE_MAPPER)
                }
            } else {
                rx.Single.just(0)
            }

            return single
        }
    }

    companion object {

        /**
         * An empty list gives a single that emits null, so no delete or query runs. Otherwise the
         * deletion of the deleted ones and one lookup per other activity are zipped into one single.
         */
        fun processDownloadedActivities(
            activities: DownloadActivities,
            list: List<Activity>
        ): rx.Single<*> {
            val single: rx.Single<*>

            if (list.isEmpty())
                single = rx.Single.just<Any?>(null)
            else {
                val plannedActivities = mutableListOf<Activity>()
                val finished = mutableListOf<Activity>()
                list.forEach {
                    // Activities the server flags deleted are only deleted locally by remote id, never
                    // inserted.
                    if (it.deleted) {
                        plannedActivities.add(it)
                    } else {
                        finished.add(it)
                    }
                }

                val actions = mutableListOf<rx.Single<*>>()
                activities.dataMapper

                //delete planned
                actions.add(DeleteActivitiesByRemoteId(plannedActivities).toSingle()
                    .flatMap(IntegerToSingleMapper.TWO_MAPPER))

                //insert or update remote to db finished activities if it is newer
                val innerActions = mutableListOf<rx.Single<*>>()

                finished
                    .forEach {
                        val repository = activities.repository
                        // Query the local activity with the same remote id
                        val builder: SqlQueryBuilder = create()
                        builder.from("actinst")
                        // Every finished activity must have a remote id; a null one throws here
                        // and the whole download is reported as a sync error.
                        applyStringAndLongFilter(builder, "actinstid", it.remoteId!!)
                        builder.orderBy(ActivityTable.DEFAULT_ORDER)
                        builder.offset(0)
                        // Only the first match in the default order is compared, so duplicate
                        // local rows for one remote id are not all updated.
                        builder.limit(1)
                        val query = builder.build()
                        innerActions
                            .add(
                                repository
                                    .queryActivities(query)
                                    .map(ActivityResultMapper.FIRST_ACTIVITY)
                                    .flatMap(activities.InsertIfNewer(it))
                                    .flatMap(IntegerToSingleMapper.THREE_MAPPER)
                            )
                    }

                actions.addAll(innerActions)

                val action = ZipSinglesAction(actions)
                single = rx.Single.create(action)
            }

            return single
        }
    }
}

package velrato.android.activity_core.domain.sync.activity

import velrato.android.activity_core.domain.api.activity.requester.ActivityRequester
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.applyStringAndIntFilter
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.sync.OnSyncError
import javax.inject.Inject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1

/**
 * Sync step that sends a delete for every locally deleted activity that already has a remote id,
 * then drops its local row.
 */
class SendDeletedActivities @Inject constructor() : Single.OnSubscribe<Any> {

    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var activityRequester: ActivityRequester
    @Inject lateinit var activityDataMapper: ActivityDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Any>) {

        val onSuccessLogTime = OnSuccessLogTimeFactory.newLogTimeSubscriber(singleSubscriber, "singleSubscriber",
                singleSubscriber, "deleted activities deleted")
        val onError = OnSyncError(singleSubscriber)

        // Activities that exist remotely and are marked as deleted locally
        val builder: SqlQueryBuilder = create()
        builder.from("actinst")
        builder.where("actinstid")
        builder.isNotNull()
        // Only rows flagged as deleted; rows without a remote id never reached the server, so they
        // are left out here.
        applyStringAndIntFilter(builder, ActivityTable.DELETED, 1)
        builder.and(ActivityTable.REQUIRED_COLUMN)
        builder.isNotNull()

        activityRepository.queryActivities(builder.build())
                .flatMap(Func1 ({ activities ->
                    if (activities.isEmpty()) {
                        // With nothing to delete, the empty list is emitted at once and no request
                        // is grouped.
                        return@Func1 Single.just(activities)
                    }

                    // Each delete removes the local row on success; on error the local row goes
                    // only when the HttpError is not-found or rejected, otherwise the error
                    // resolves to 0.
                    val deleteRequests = ArrayList<Single<*>>(activities.size)
                    activities
                            .map { activity ->
                                activityRequester.deleteActivityOnline(activity)
                                        .flatMap(ActivityDeleteHandler(this, activity, 0))
                                        .onErrorResumeNext(
                                                ActivityDeleteHandler(this, activity, 1)::call)
                            }
                            .forEach { deleteRequests.add(it) }

                    // All per-activity requests are combined into one Single, so this step reports
                    // success once for the whole batch.
                    return@Func1 activityRequester.groupOnline(deleteRequests)
                }))
                .subscribe(onSuccessLogTime, onError)
    }

}

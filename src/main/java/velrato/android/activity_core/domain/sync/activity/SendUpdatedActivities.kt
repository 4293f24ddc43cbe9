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

/**
 * Sync step that sends local edits of activities that already exist remotely.
 */
class SendUpdatedActivities @Inject constructor() : Single.OnSubscribe<Any> {

    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var activityRequester: ActivityRequester
    @Inject lateinit var activityDataMapper: ActivityDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Any>) {
        val onSuccessLogTime = OnSuccessLogTimeFactory.newLogTimeSubscriber(singleSubscriber, "singleSubscriber",
                singleSubscriber, "updated activities updated")
        val onError = OnSyncError(singleSubscriber)

        // Activities that exist remotely, have local changes and are not marked as deleted
        val builder: SqlQueryBuilder = create()
        builder.from("actinst")
        builder.where("actinstid")
        builder.isNotNull()
        // Only dirty rows that are not deleted; deleted rows belong to SendDeletedActivities.
        applyStringAndIntFilter(builder, ActivityTable.DIRTY, 1)
        applyStringAndIntFilter(builder, ActivityTable.DELETED, 0)
        builder.and(ActivityTable.REQUIRED_COLUMN)
        builder.isNotNull()

        activityRepository.queryActivities(builder.build())
                .flatMap({ activities ->
                    if (activities.isEmpty()) {
                        // With nothing to update, the empty list is emitted at once and no request
                        // is grouped.
                        return@flatMap Single.just(activities)
                    }

                    // Handler kind 0 runs after a successful update and kind 1 on error; errors
                    // other than not-found or rejected resolve to 0 so the batch goes on.
                    val updateRequests = ArrayList<Single<*>>(activities.size)
                    activities
                            .map { activity ->
                                activityRequester.updateActivityOnline(
                                        activity.remoteId!!, activityRequester.toRequestBody(activity))
                                        .flatMap(ActivityUpdateHandler(this, activity, 0))
                                        .onErrorResumeNext(
                                                ActivityUpdateHandler(this, activity, 1)::call)
                            }
                            .forEach { updateRequests.add(it) }

                    // One Single for all updates, so success is logged once per batch.
                    return@flatMap activityRequester.groupOnline(updateRequests)
                })
                .subscribe(onSuccessLogTime, onError)
    }

}

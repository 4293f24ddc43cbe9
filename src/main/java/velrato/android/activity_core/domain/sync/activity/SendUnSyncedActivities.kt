package velrato.android.activity_core.domain.sync.activity

import android.content.ContentValues
import velrato.android.activity_core.domain.api.activity.request.ActivityApiRequestPost
import velrato.android.activity_core.domain.api.activity.requester.ActivityRequester
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.applyStringAndIntFilter
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.logging.Logger
import org.json.JSONException
import org.json.JSONObject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1
import javax.inject.Inject

/**
 * Sync step that posts every activity that has no remote id yet and is not deleted, then stores
 * the id the server returns.
 */
class SendUnSyncedActivities @Inject constructor() : Single.OnSubscribe<Any> {

    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var activityRequester: ActivityRequester
    @Inject lateinit var activityDataMapper: ActivityDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Any>) {

        val onSuccessLogTime = OnSuccessLogTimeFactory.newLogTimeSubscriber(singleSubscriber, "singleSubscriber",
                singleSubscriber, "unsynced activities synced")
        val onError = OnSyncError(singleSubscriber)

        // Activities without a remote id that are not marked as deleted
        val builder: SqlQueryBuilder = create()
        builder.from("actinst")
        builder.where("actinstid")
        builder.isNull()
        // Deleted rows without a remote id are skipped, so an activity removed before its first
        // sync is never posted.
        applyStringAndIntFilter(builder, ActivityTable.DELETED, 0)
        builder.and(ActivityTable.REQUIRED_COLUMN)
        builder.isNotNull()

        activityRepository.queryActivities(builder.build())
                .flatMap(SendActivitiesAsPostRequests())
                .subscribe(onSuccessLogTime, onError)
    }

    /**
     * Unlike the other sync steps, an empty list is still passed to groupOnline.
     */
    inner class SendActivitiesAsPostRequests : Func1<List<Activity>, Single<Int>> {

        // Gives handlers outside this class access to the enclosing sync task
        val outer: SendUnSyncedActivities
            get() = this@SendUnSyncedActivities

        override fun call(activities: List<Activity>): Single<Int> {

            // A failed post resolves through ActivityDeleteHandler, so one bad activity does not
            // fail the batch; a not-found or rejected error removes the local row.
            val postRequests = ArrayList<Single<*>>(activities.size)
            activities
                    .map { activity ->
                        activityRequester.postActivityOnline(ActivityApiRequestPost(activityRequester.toRequestBody(activity)))
                                .flatMap(UpdateLocalActivityWithRemoteId(activity))
                                .onErrorResumeNext(ActivityDeleteHandler(this, activity)::call)
                    }
                    .forEach { postRequests.add(it) }

            return activityRequester.groupOnline(postRequests)
        }
    }

    /**
     * Writes the server-assigned id back to the local row and clears its dirty flag so the next
     * sync does not post it again.
     */
    inner class UpdateLocalActivityWithRemoteId(val activity: Activity) : Func1<Any, Single<*>> {

        override fun call(httpResponse: Any?): Single<*> {

            val remoteActivityId = getResultLong(httpResponse as ApiResponse)
            // A response without a readable act_inst_id deletes the local row.
            if (remoteActivityId == null) {
                return activityDataMapper.deleteByLocalId(activity)
            } else {
                // A zero or negative id fails this activity's request, which then goes through the
                // error handler chained after it.
                if (remoteActivityId <= 0L) {
                    return Single.error<Int>(Throwable("Invalid activity remote id : " + remoteActivityId))
                }
                val values = ContentValues()
                values.put("actinstid", remoteActivityId)
                values.put(ActivityTable.DIRTY, 0)
                return activityDataMapper.updateByLocalId(activity, values)
            }
        }

        /**
         * Reads result.act_inst_id from the response JSON, for example
         * {"result":{"act_inst_id":42}} gives 42; parse failures are logged and give null.
         */
        private fun getResultLong(httpResponse: ApiResponse): Long? {
            var resultLong: Long?
            try {
                val resultText = httpResponse.body
                val requestedURL = httpResponse.url
                Logger.logValue(requestedURL, "Request URL")
                Logger.logValue(resultText, "Response JSON")

                val jsonObject = JSONObject(resultText)
                val resultObject = jsonObject.getJSONObject("result")
                resultLong = resultObject.getLong("act_inst_id")
            } catch (e: JSONException) {
                Logger.log("Parse error : " + httpResponse.body)
                Logger.logException(e)
                return null
            }

            return resultLong
        }
    }

}

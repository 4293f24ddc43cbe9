/*
 * Downloads every activity changed since the last activity sync, page by page, and maps the JSON
 * models to Activity objects. It also builds request bodies and wraps delete, create and update
 * requests into Singles. Paging goes through fetchPage and the recursive getNextPage, which fill
 * one shared list until a page comes back short or fails; getAllActivities then maps that list.
 * The injected fields must be set before any method runs.
 */
package velrato.android.activity_core.domain.api.activity.requester

import velrato.android.activity_core.domain.api.ActivityCoreApiClient
import velrato.android.activity_core.domain.api.activity.jsonmodel.ActivityJsonModel
import velrato.android.activity_core.domain.api.activity.requestbody.ActivityJsonRequestBody
import velrato.android.activity_core.domain.api.activity.response.ActivityGetResponse
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityMapper
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.extensions.mapNotNullParallel
import velrato.android.logging.Logger
import retrofit2.Response
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Single
import rx.functions.FuncN
import velrato.android.activity_core.domain.api.activity.request.ActivityApiRequestDelete
import velrato.android.activity_core.domain.api.activity.request.ActivityApiRequestPost
import velrato.android.activity_core.domain.api.activity.request.ActivityApiRequestPut
import velrato.android.common.data.api.response.ApiResponse

open class ActivityRequester @Inject constructor() : ApiRequester() {

    companion object {

        /**
         * Page size requested from the API, and also the count that marks a page as full so that
         * the next page is requested.
         */
        const val LIMIT_SIZE = 500

    }

    @Inject
    lateinit var mapper: ActivityMapper

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var activityCoreApiClient: ActivityCoreApiClient

    open suspend fun requestActivityPage(
            page: Int, limit: Int
    ): Response<ActivityGetResponse> {

        // Build the query to get all changes since the last update.
        val timestamp =
                CommonSyncTimestampTracker.getLastSyncTimestamp(CommonSyncTimestampTracker.Options.ACTIVITY).seconds

        return activityCoreApiClient.activityApi.get(timestamp = timestamp, limit = limit,
                                                     page = page)
    }

    // Loads a page of activities.
    suspend fun fetchPage(page: Int): Pair<List<ActivityJsonModel>, Boolean> {
        // Any exception is logged and reported as an empty, final page, so a failure ends paging
        // with whatever the earlier pages collected.
        return try {
            // Execute the query
            val response = requestActivityPage(page, LIMIT_SIZE)

            // Check for success
            if (response.isSuccessful) {
                response.body()?.let {
                    // A page counts as full only when result_count equals LIMIT_SIZE: 500 asks for
                    // the next page, while 499 stops. If the total is an exact multiple of 500,
                    // one extra request returns a short page and ends paging.
                    Pair(it.result, it.result_count == LIMIT_SIZE)
                } ?: Pair(listOf(), false)
            } else {
                // A non-success HTTP status is treated like an empty last page.
                Pair(listOf(), false)
            }
        } catch (throwable: Throwable) {
            Logger.logException(throwable)
            Pair(listOf(), false)
        }
    }

    /**
     * Starts paging at page 1 with a fresh list.
     */
    suspend fun getAllActivities(): List<Activity> {
        val allResults = mutableListOf<ActivityJsonModel>()

        val allResponses = getNextPage(allResults, 1)

        // If there are a lot of activities, map them in parallel.
        return if (allResponses.count() > LIMIT_SIZE) {

            // The models are split into chunks of 100; for example, 1,230 models give 13 chunks,
            // the last holding 30. Each chunk is mapped through mapNotNullParallel, and the
            // results are flattened into one list, which the return inside run hands back.
            allResponses.chunked(100).run {
                return this.mapNotNullParallel {
                    mapper.map(it)
                }.flatten()
            }

        } else {
            mapper.map(allResponses)
        }
    }

    /**
     * Recurses once per full page, appending each page to the same list and returning that list
     * itself.
     */
    suspend fun getNextPage(list: MutableList<ActivityJsonModel>,
                            page: Int): List<ActivityJsonModel> {
        val fetchPage = fetchPage(page)

        list.addAll(fetchPage.first)

        // If there's another page, fetch it as well. Otherwise, return the collected list.
        return if (fetchPage.second) {
            getNextPage(list, page + 1)
        } else {
            list
        }
    }

    /**
     * Returns the API request body to be sent with a POST or PUT request, for a given activity
     */
    fun toRequestBody(activity: Activity): ActivityJsonRequestBody {
        // Fails early when the mapper has not been injected.
        mapper

        // For SECONDS sets, the duration is recomputed and written back into the passed activity
        // before the body is built, so the caller's object changes.
        val isTimeBased = activity.setType == SetType.SECONDS

        if (isTimeBased) {
            var timeInSeconds = 0L
            for (set in activity.strengthSets) {
                // Sets without reps are not counted.
                if (set.reps > 0) {
                    // Each counted set adds its reps plus its duration. For example, sets (reps
                    // 30, duration 60), (reps 0, duration 60) and (reps 45, duration 90) give 90 +
                    // 135 = 225 seconds.
                    timeInSeconds += (set.duration + set.reps)
                }
            }
            // in seconds
            activity.duration = Duration(timeInSeconds, TimeUnit.SECONDS)
        }

        // elraLorDayId is passed as the plan day index, and null coach or personal notes become
        // empty strings, so both note keys are always written.
        return ActivityJsonRequestBody(activity.definitionId, activity.remoteId,
                                       activity.userId, activity.elraLorRemoteId,
                                       activity.planInstanceRemoteId, activity.elraLorDayId,
                                       activity.order, activity.timestamp, activity.modified,
                                       activity.done, activity.calories, activity.duration,
                                       activity.distance, activity.velocity, activity.setType,
                                       activity.strengthSets, activity.steps,
                                       activity.restAfterExercise,
                                       activity.externalActivityId, activity.externalOrigin,
                                       activity.clientId, activity.linkedToNextInOrder,
                                       activity.coachNote ?: "", activity.personalNote ?: "",
                                       activity.originalActivityInstanceId)
    }


    /**
     * Deletion passes false, so the URL never carries client_user_id.
     */
    fun deleteActivityOnline(activity: Activity): Single<ApiResponse> = executeApiRequest(ActivityApiRequestDelete(activity, false))

    fun postActivityOnline(request: ActivityApiRequestPost): Single<ApiResponse> = executeApiRequest(request)

    fun updateActivityOnline(activityInstanceId: Long, body: ActivityJsonRequestBody): Single<ApiResponse> =
        executeApiRequest(ActivityApiRequestPut(body, activityInstanceId))

    /** One Single for all [requests], succeeding with their number once every one has succeeded. */
    fun groupOnline(requests: List<Single<*>>): Single<Int> =
        if (requests.isEmpty()) Single.just(0) else Single.zip(requests, FuncN { it.size })
}

/*
 * Fetches the heart rate session of one activity from the server and turns it into a local
 * ActivityHeartRateSession. getHeartRateSession calls the overridable getHeartRateResponse, keeps
 * only the first entry of the result, parses its tracked-device JSON with the injected parser and
 * wraps the heart rates together with both activity ids. A failed response, an empty result or any
 * thrown error ends in null, and thrown errors are logged first. The injector must set both
 * injected fields before any call.
 */
package velrato.android.activity_core.domain.api.activityheartratesession.requester

import velrato.android.activity_core.domain.api.ActivityCoreApiClient
import velrato.android.activity_core.domain.api.activityheartratesession.response.ActivityHeartRateGetResponse
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSession
import velrato.android.activity_core.domain.model.activityheartratesession.HeartRateJsonParser
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.logging.Logger
import retrofit2.Response
import javax.inject.Inject
import rx.Single
import rx.functions.FuncN

open class ActivityHeartRateSessionRequester @Inject constructor() : ApiRequester() {

    @Inject lateinit var heartRateJsonParser: HeartRateJsonParser
    @Inject lateinit var activityCoreApiClient: ActivityCoreApiClient

    /**
     * Left open so subclasses can replace the network call that getHeartRateSession relies on;
     * both remaining parameters are passed as null.
     */
    open suspend fun getHeartRateResponse(activityRemoteId: Long): Response<ActivityHeartRateGetResponse> {
        return activityCoreApiClient.heartRateApi.get(activityRemoteId, null, null)
    }

    suspend fun getHeartRateSession(activityLocalId: Long, activityRemoteId: Long): ActivityHeartRateSession? {
        return try {
            val response = getHeartRateResponse(activityRemoteId)
            if (response.isSuccessful) {
                // A missing body is treated like an empty result, which leads to null.
                val result = response.body()?.result ?: listOf()
                if (result.isNotEmpty()) {
                    // Any entries after the first are ignored.
                    val jsonData = result[0].tracked_device_json_data
                    val heartRates = heartRateJsonParser.fromJson(jsonData, null)
                    createHeartRate(activityLocalId = activityLocalId, activityRemoteId = activityRemoteId, heartRates = heartRates)
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Throwable) {
            Logger.logException(e)
            null
        }
    }

    private fun createHeartRate(activityLocalId: Long, activityRemoteId: Long, heartRates: List<HeartRate>): ActivityHeartRateSession {
        // Every session built here gets null as its first argument and false as its last.
        val heartRateSession = ActivityHeartRateSession(
                null,
                activityLocalId,
                activityRemoteId,
                heartRates,
                false
        )
        return heartRateSession
    }

    /** One Single for all [requests], succeeding with their number once every one has succeeded. */
    fun combineRequests(requests: List<Single<*>>): Single<Number> =
        if (requests.isEmpty()) Single.just(0) else Single.zip(requests, FuncN { it.size })
}

/*
 * Handles the current-user endpoint: it fetches the user, pushes profile changes and changes the
 * email. Reads go through fetchUser, which sends the GET and records how far the device clock is
 * ahead of the server clock, using the response's timestamp. It then parses the body with the
 * injected parser and maps the JSON models to User entities, keeping the first. Updates send a
 * PUT, then push the user's height as a body metric if a stored preference flag asks for it. The
 * injected fields must be set before any method is called.
 */
package velrato.android.common.domain.api.user.requester

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.AppPackage
import velrato.android.common.data.api.jsonModel.MapJsonModelsToEntities
import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.json.ParseApiResponseToJsonModels
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.bodymetric.requester.BodyMetricRequester
import velrato.android.common.domain.api.user.request.UserCurrentApiRequestGet
import velrato.android.common.domain.api.user.request.UserCurrentApiRequestPut
import velrato.android.common.domain.api.user.request.UserCurrentEmailApiRequestPut
import velrato.android.common.domain.api.user.response.UserCurrentApiResponseParser
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricMapper
import velrato.android.common.domain.model.user.User
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.logging.Logger
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import rx.Single
import rx.functions.Func1
import javax.inject.Inject

open class UserRequester @Inject constructor() : ApiRequester(), IUserRequester {

    @Inject
    lateinit var apiResponseParser: UserCurrentApiResponseParser

    @Inject
    lateinit var userMapper: UserMapper

    @Inject
    lateinit var bodyMetricMapper: BodyMetricMapper

    @Inject
    lateinit var bodyMetricRequester : BodyMetricRequester

    @Inject
    lateinit var appPackage: AppPackage

    override fun getCurrentUser(): Single<User> {
        return fetchUser(UserCurrentApiRequestGet(appPackage))
    }

    /**
     * The user is mapped to a request body and sent with a PUT, and the response goes through
     * SendUserHeightIfNeeded unchanged.
     */
    override fun updateUser(remoteUser: User): Single<ApiResponse> {
        val userRequestBody = userMapper.toRequestBody(remoteUser)

        return executeApiRequest(UserCurrentApiRequestPut(userRequestBody))
                .map(SendUserHeightIfNeeded(remoteUser))
    }

    /**
     * A side step on the PUT response: it returns the response it was given, and any error from
     * the height push is only logged.
     */
    inner class SendUserHeightIfNeeded(val user: User) : Func1<ApiResponse, ApiResponse> {
        override fun call(apiResponse: ApiResponse): ApiResponse {
            if (VelratoAppBase.prefs.getBoolean("profile.need_to_push_height", false)) {
                //We need to send the height to the server from this request.
                runBlocking {
                    try {
                        val timestamp = user.lastModified
                        val bodyMetric = BodyMetric(user.id, "height", user.height.value.toFloat(), timestamp, user.height.unit.initial, true)
                        val response = bodyMetricRequester.putBodyMetric(bodyMetric)
                        // The flag is cleared only on success, so a failed push is tried again on
                        // the next update.
                        if (response.isSuccessful) {
                            //Succeeded, can set boolean to false
                            VelratoAppBase.prefs.putBoolean("profile.need_to_push_height", false)
                        }
                    } catch (t: Throwable) {
                        Logger.logException(t)
                    }
                }
            }

            return apiResponse
        }
    }

    inner class StoreDeviceServerTimeOffset : Func1<ApiResponse, ApiResponse> {

        override fun call(apiResponse: ApiResponse): ApiResponse {
            var timestamp: Timestamp
            try {
                val jsonObject = JSONObject(apiResponse.body)
                val timestampApi = jsonObject.getLong("timestamp")
                // URLs containing v0 carry the server time in milliseconds, and other URLs carry
                // it in seconds.
                timestamp = if (apiResponse.url.contains("v0")) {
                    Timestamp.fromMillis(timestampApi)
                } else {
                    Timestamp.fromSeconds(timestampApi)
                }
            } catch (e: JSONException) {
                Logger.logException(e)
                timestamp = Timestamp.now() // get server time failed, don't offset for server delay
            }

            val serverTimestamp = timestamp.seconds
            // A server time that is not positive is ignored, and the stored offset is left as it
            // was.
            if (serverTimestamp > 0) {
                val deviceTimestamp = Timestamp.now().seconds
                // For example, a device clock at 1000 s and a server clock at 990 s store 10,
                // while a negative value means the device is behind the server.
                val serverTimeVsDeviceOffsetInSeconds = deviceTimestamp - serverTimestamp
                VelratoAppBase.prefs.putLong("device_server_time_offset_seconds", serverTimeVsDeviceOffsetInSeconds)
            }

            return apiResponse
        }
    }

    /**
     * Any GET request whose body parses to user models can be passed in. An empty parsed result
     * makes first() throw, so the Single ends in an error.
     */
    fun fetchUser(getRequest: ApiRequestGet): Single<User> {
        return executeApiRequest(getRequest)
                .map(StoreDeviceServerTimeOffset())
                .map(ParseApiResponseToJsonModels(apiResponseParser))
                .map(MapJsonModelsToEntities(userMapper))
                .map { users -> users.first() }
    }

    /**
     * Updates the email account via the API.
     */
    fun updateUserEmail(user: User): Single<ApiResponse> {
        val userRequestBody = userMapper.toRequestBody(user)

        return executeApiRequest(UserCurrentEmailApiRequestPut(userRequestBody))
    }

}

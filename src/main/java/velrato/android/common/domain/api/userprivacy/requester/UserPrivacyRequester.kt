/*
 * Both nested requests use the same path, and the privacy model moves as JSON in both directions
 * through the shared Moshi instance on ApiResponseParser. get and save each run one request
 * through executeApiRequest.
 */
package velrato.android.common.domain.api.userprivacy.requester

import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.data.api.request.ApiRequestPut
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.json.ApiResponseParser
import velrato.android.common.domain.api.userprivacy.jsonmodel.UserPrivacyJsonModel
import org.json.JSONObject
import rx.Single
import javax.inject.Inject

/** Reads and stores the user's privacy settings (GET/PUT userprivacy, the settings under "result"). */
open class UserPrivacyRequester @Inject constructor() : ApiRequester() {

    class UserPrivacyApiRequestGet : ApiRequestGet() {
        override fun getUrl() = "userprivacy"
    }

    class UserPrivacyApiRequestPut(val model: UserPrivacyJsonModel) : ApiRequestPut() {
        override fun getUrl() = "userprivacy"
        /**
         * Serialises the model with Moshi and then parses that string again into a JSONObject, so
         * the PUT uses the same keys the model is read with; for example, visibleName goes out as
         * visible_name.
         */
        override val jsonBody: JSONObject
            get() = JSONObject(ApiResponseParser.moshi.adapter(UserPrivacyJsonModel::class.java).toJson(model))
    }

    fun get(): Single<UserPrivacyJsonModel> = executeApiRequest(UserPrivacyApiRequestGet()).map {
        // Parses the raw body, takes its "result" object and turns that back into a string for
        // Moshi. A body without "result" makes getJSONObject throw a JSONException, which fails
        // the Single.
        ApiResponseParser.moshi.adapter(UserPrivacyJsonModel::class.java).fromJson(JSONObject(it.body).getJSONObject("result").toString())
    }

    /**
     * Returns the raw ApiResponse, with no parsing of the reply.
     */
    fun save(model: UserPrivacyJsonModel): Single<ApiResponse> = executeApiRequest(UserPrivacyApiRequestPut(model))
}

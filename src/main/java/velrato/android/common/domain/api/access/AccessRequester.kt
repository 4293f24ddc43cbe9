/*
 * Performs the log-in and sign-up calls and folds both outcomes into an AccessResponse.
 * getUserCurrentWithBasicAuth wraps the user/current request in BasicAuthRequest, and register
 * posts the user body. Both pass through toAccessResponse, which runs the request via
 * executeApiRequest. A success is parsed into a user, and an HttpError body is read for a message,
 * error code and device list. Any other failure stays an error of the Single.
 */
package velrato.android.common.domain.api.access

import android.net.Uri
import velrato.android.common.data.AppPackage
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.http.HttpRequester
import velrato.android.common.data.http.HttpResponse
import velrato.android.common.domain.api.access.limiteddevice.LimitedDeviceListJsonModel
import velrato.android.common.domain.api.access.request.UserApiRequestPost
import velrato.android.common.domain.api.access.requester.IAccessRequester
import velrato.android.common.domain.api.user.request.UserCurrentApiRequestGet
import velrato.android.common.domain.api.user.requestbody.UserJsonRequestBody
import velrato.android.common.domain.api.user.response.UserCurrentApiResponseParser
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.data.api.jsonModel.ApiJson
import okhttp3.Credentials
import org.json.JSONObject
import rx.Single
import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

/**
 * Logs in with e-mail and password (basic auth on user/current) and signs up (POST user).
 */
open class AccessRequester @Inject constructor() : ApiRequester(), IAccessRequester {

    /**
     * Field-injected; each of these must be set before any request method runs.
     */
    @Inject lateinit var apiResponseParser: UserCurrentApiResponseParser
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var userMapper: UserMapper
    @Inject lateinit var appPackage: AppPackage
    @Inject lateinit var httpRequester: HttpRequester

    /**
     * The user/current request of this app; a guid names the install the server logs out.
     */
    open fun createUserCurrentRequest(deactivateInstallGuid: String?): ApiRequestGet = object : UserCurrentApiRequestGet(appPackage) {
        // With a guid, the parameter is appended through Uri.Builder, which encodes it, so a base
        // URL u becomes u?deactivate_install_guid=g. A null guid keeps the base URL.
        override fun getUrl(): String = deactivateInstallGuid?.let { Uri.parse(super.getUrl()).buildUpon().appendQueryParameter("deactivate_install_guid", it).build().toString() } ?: super.getUrl()
    }

    /**
     * Credentials.basic builds a Basic Authorization value from the e-mail and password.
     */
    override fun getUserCurrentWithBasicAuth(email: String, password: String, deactivateInstallGuid: String?): Single<AccessResponse> =
            toAccessResponse(BasicAuthRequest(createUserCurrentRequest(deactivateInstallGuid), Credentials.basic(email, password)))

    override fun register(email: String, password: String, ipAddress: String): Single<AccessResponse> =
            toAccessResponse(UserApiRequestPost(UserJsonRequestBody(email, password, ipAddress)))

    /**
     * On success the status code is kept with an empty message. The user is the first parsed model
     * mapped through userMapper, or null when none was parsed, which leaves isSuccessful false.
     */
    fun toAccessResponse(request: ApiRequest): Single<AccessResponse> = executeApiRequest(request)
            .map { response ->
                AccessResponse(response.statusCode, "", apiResponseParser.parse(response).firstOrNull()?.let { userMapper.map(it) })
            }
            .onErrorReturn { error ->
                if (error !is HttpError) throw error
                // An HTTP error does not fail the Single; it becomes an ordinary AccessResponse
                // built from the error body.
                errorResponse(error.response)
            }

    private fun errorResponse(response: HttpResponse): AccessResponse {
        // A body that isn't a JSON object falls back to an empty object, giving an empty message
        // and no error code.
        val json = try { JSONObject(response.body) } catch (e: Exception) { JSONObject() }
        // The nested object is re-serialized and parsed as the device list; when it is absent, no
        // LimitedDeviceResult is set.
        val devices = json.optJSONObject("limited_device_result")?.let {
            ApiJson.parse(it.toString(), LimitedDeviceListJsonModel::class.java)
        }
        // optString gives an empty string for a missing error_code, which becomes null. For
        // example, a 401 with {"message":"Wrong password"} yields status 401, that message and no
        // user, so isUnauthorized is true.
        return AccessResponse(response.statusCode, json.optString("message", ""), null,
                devices?.let { AccessResponse.LimitedDeviceResult(it) }, json.optString("error_code").ifEmpty { null })
    }

    /**
     * Wraps another request to add basic auth; the method, URL and version come from the wrapped
     * request.
     */
    class BasicAuthRequest(val request: ApiRequest, val authorization: String) : ApiRequest() {
        override val method get() = request.method
        override fun getUrl() = request.getUrl()
        override fun getVersion() = request.getVersion()
        /**
         * The header map holds only Authorization, so headers of the wrapped request are not
         * passed on.
         */
        override val headers get() = mapOf("Authorization" to authorization)
    }
}

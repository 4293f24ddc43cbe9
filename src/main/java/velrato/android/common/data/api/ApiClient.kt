/*
 * Each call builds the URL from the request's version and path, attaches a JSON body, fresh
 * credentials and the request's own headers, and runs the call on the application component's
 * OkHttp client. The code, message and body are wrapped in an ApiResponse, which ApiErrorHandler
 * then checks.
 */
package velrato.android.common.data.api

import velrato.android.common.data.api.errorhandling.ApiErrorHandler
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.resource.ResourceRetriever
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import rx.Single
import javax.inject.Inject

/**
 * Runs an [ApiRequest] against the monolith API and turns an unsuccessful reply into an HttpError.
 */
open class ApiClient @Inject constructor() {

    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var apiErrorHandler: ApiErrorHandler

    /**
     * The blocking call runs when the Single is subscribed, on whatever scheduler the caller
     * picks. A network failure, or the HttpError thrown from check, reaches the subscriber as an
     * error.
     */
    open fun execute(request: ApiRequest): Single<ApiResponse> = Single.fromCallable {
        val platformUrl = PlatformUrl().also { it.resourceRetriever = resourceRetriever }
        val url = ApiBaseUrl.monolith(platformUrl, request.getVersion()) + request.getUrl()
        // OkHttp rejects a PUT or POST without a body, so those get an empty JSON object; other
        // methods without a jsonBody send none.
        val json = request.jsonBody ?: if (request.method == "PUT" || request.method == "POST") JSONObject() else null
        val builder = Request.Builder().url(url)
                .method(request.method, json?.toString()?.toRequestBody("application/json; charset=utf-8".toMediaType()))
        val applicationComponent = CommonInjector.applicationComponent
        val credentials = UserCredentialsProvider().also {
            it.context = applicationComponent.getContext()
            it.userDetails = UserDetails().also { userDetails ->
                userDetails.context = it.context
                userDetails.resourceRetriever = resourceRetriever
            }
        }.credentials
        ApiBaseUrl.addCredentials(builder, credentials)
        // These are applied after the credentials, so a request's own header replaces one of the
        // same name.
        request.headers.forEach { (name, value) -> builder.header(name, value) }
        applicationComponent.getOkHttpClient().newCall(builder.build()).execute().use {
            ApiResponse(it.code, it.message, it.body?.string() ?: "", request.method, url)
        }
    }.map { apiErrorHandler.check(it) }
}

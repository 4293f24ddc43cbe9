/*
 * Runs HTTP requests for video files and turns OkHttp callbacks into results for an RxJava Single
 * subscriber. createCallback gives the base client a VideoRequestCallback for each subscriber.
 * That callback wraps a successful response, with its body still unread, in a VideoResponse and
 * passes it on. Network failures and non-success status codes become HttpError.
 */
package velrato.android.common.domain.asset

import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.http.HttpClient
import velrato.android.common.data.http.HttpResponse
import velrato.android.common.domain.asset.response.VideoResponse
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import java.io.IOException
import javax.inject.Inject
import okhttp3.Call
import okhttp3.Response
import rx.SingleSubscriber

class VideoClient @Inject constructor() : HttpClient<VideoResponse>() {
    /**
     * Injected after construction and read inside onFailure, so it must be set before any request
     * can fail.
     */
    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    override fun createCallback(subscriber: SingleSubscriber<in VideoResponse>): HttpClient<VideoResponse>.AsyncRequestCallback {
        return VideoRequestCallback(subscriber)
    }

    inner class VideoRequestCallback(val subscriber: SingleSubscriber<in VideoResponse>) : AsyncRequestCallback(subscriber) {

        override fun onFailure(call: Call, e: IOException) {
            // The base failure handling runs first. Then the subscriber gets an error with an
            // empty body and the timeout message.
            super.onFailure(call, e)
            // 599 stands for a request that got no answer from the server
            val httpResponse = HttpResponse(599, resourceRetriever.getString(R.string.error_server_timeout), "", call.request().method, call.request().url.toString())
            subscriber.onError(HttpError(httpResponse))
        }

        override fun onResponse(call: Call, response: Response) {
            val code = response.code
            val message = response.message
            // The body stays open inside the VideoResponse so the subscriber can stream it. The !!
            // throws if OkHttp supplies no body.
            val body = response.body!!
            val request = response.request
            val videoResponse = VideoResponse(code, message, body, request.method, request.url.toString())
            // isSuccessful covers codes 200 to 299. A 404, for example, goes through handleError
            // and then onError.
            if (response.isSuccessful) {
                subscriber.onSuccess(videoResponse)
            } else {
                videoResponse.handleError()
                subscriber.onError(HttpError(videoResponse))
            }
        }
    }
}

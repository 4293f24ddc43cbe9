/*
 * Fetches a URL's body as a String through an HttpClient subclass. fetchUrl parses the URL, wraps
 * it in an HttpRequest that builds a plain GET, and hands it to a lazily created Client. The
 * Client's callback completes the Single with the body on a 2xx response, or errors on a network
 * failure or any other status code.
 */
package velrato.android.common.data.http

import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import rx.Single
import rx.SingleSubscriber
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import javax.inject.Inject

open class HttpRequester @Inject constructor() {

    @JvmField
    var client: Client? = null

    fun fetchUrl(url: String): Single<String> {
        return try {
            val request = constructRequest(URI(url))
            // The Client is created on first use and stored in the field, so later calls share it
            // unless one was set beforehand.
            return (client ?: Client().also { client = it }).fetch(request)
        } catch (exception: URISyntaxException) {
            // A malformed URL gives an empty string instead of an error, so callers cannot tell it
            // apart from an empty body.
            Single.just("")
        }
    }

    private fun constructRequest(uri: URI): HttpRequest {
        return object : HttpRequest() {
            override fun buildRequest(): Request {
                return Request.Builder().url(uri.toString()).build()
            }
        }
    }

    inner class Client : HttpClient<String>() {

        override fun createCallback(observable: SingleSubscriber<in String>): AsyncRequestCallback {
            return Callback(observable)
        }

        inner class Callback(val subscriber: SingleSubscriber<in String>) : AsyncRequestCallback(subscriber) {

            override fun onFailure(call: Call, e: IOException) {
                super.onFailure(call, e)
                subscriber.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is never read on this path, so the response is closed here to release
                // its connection; for example, a 404 becomes IOException("HTTP 404").
                if (!response.isSuccessful) {
                    response.close()
                    subscriber.onError(IOException("HTTP " + response.code))
                    return
                }
                val responseBody = response.body
                val responseBodyString: String = responseBody!!.string()
                subscriber.onSuccess(responseBodyString)
            }
        }
    }
}

/*
 * Handles the outcome of the QR submit request by reading a redirect target from a JSON body and
 * passing it, with an origin value, to the delegate's handleRedirect. Responses take the origin
 * from the response URL, while HttpError failures take it from the error's responseBody. When
 * nothing throws past the local catches, the subscriber then succeeds with null, so the request's
 * failure does not reach it as an error.
 */
package velrato.android.virtuagym.presentation.screen.scanner.result

import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.http.HttpResponse
import velrato.android.logging.Logger
import org.json.JSONException
import org.json.JSONObject
import rx.SingleSubscriber
import rx.functions.Action1

// Mode 0 handles a received API response, any other mode handles the request error.
class QrRedirectAction(private val lfConnectDelegate: QrScannerLfConnectDelegate, private val singleSubscriber: SingleSubscriber<in Unit?>, private val mode: Int) :
    Action1<Any?> {

    override fun call(data: Any?) {
        if (mode == 0) {
            val apiResponse: HttpResponse = data as ApiResponse
            // Responses flagged with an error are skipped without a redirect, but the subscriber
            // still succeeds.
            if (!apiResponse.hasError()) {
                try {
                    val response = apiResponse.body
                    // A body without this key makes getString throw a JSONException, which is
                    // logged below.
                    val redirectUri = JSONObject(response).getString("redirect_uri")
                    val originUri = apiResponse.url
                    lfConnectDelegate.handleRedirect(originUri, redirectUri)
                } catch (e: JSONException) {
                    Logger.error(e)
                }
            }
        } else {
            val error = data as Throwable
            try {
                // Throwables other than HttpError are dropped without a redirect.
                if (error is HttpError) {
                    val response = error.response.body
                    val redirectUri = JSONObject(response).getString("redirect_uri")
                    val originUri = error.responseBody
                    lfConnectDelegate.handleRedirect(originUri, redirectUri)
                }
            } catch (e: JSONException) {
                Logger.error(e)
            }

        }

        // Every branch ends here unless a cast or handleRedirect throws.
        singleSubscriber.onSuccess(null)
    }
}

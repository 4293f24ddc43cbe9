/*
 * HTTP response that keeps an OkHttp body, passing null for the base's third argument.
 */
package velrato.android.common.domain.asset.response

import okhttp3.ResponseBody
import velrato.android.common.data.http.HttpResponse

class VideoResponse(
    code: Int,
    message: String,
    val responseBody: ResponseBody,
    method: String,
    url: String
) : HttpResponse(code, message, null, method, url) {

    /**
     * Closes the body, which releases the resources OkHttp holds for it.
     */
    fun handleError() = responseBody.close()
}

package velrato.android.common.data.http

import okhttp3.Request

/**
 * A plain HTTP GET of [getBaseUrl] + [buildPath]; subclasses may build another request.
 */
abstract class HttpRequest {

    open fun getBaseUrl(): String = ""

    open fun buildPath(): String = ""

    open fun onStart() {}

    open fun onCancel() {}

    var request: Request? = null

    fun prepare() {
        request = buildRequest()
    }

    open fun buildRequest(): Request = Request.Builder().url(getBaseUrl() + buildPath()).build()
}

package velrato.android.common.data.http

import okhttp3.Request

interface HttpRequest {
    fun buildRequest(): Request
}

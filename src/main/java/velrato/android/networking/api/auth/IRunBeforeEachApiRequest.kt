/*
 * OkHttp interceptor whose callback may answer a request itself. When the callback returns null,
 * the request goes on down the chain unchanged.
 */
package velrato.android.networking.api.auth

import okhttp3.Interceptor
import okhttp3.Response

interface IRunBeforeEachApiRequest : Interceptor {

    var callBeforeRequest: (Interceptor.Chain) -> Response?

    override fun intercept(chain: Interceptor.Chain): Response =
        callBeforeRequest(chain) ?: chain.proceed(chain.request())
}

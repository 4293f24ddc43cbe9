/*
 * Interceptor that holds a CertificateTransparencyProvider as a public property and passes each
 * request down the chain as it is.
 */
package velrato.android.networking.factory.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import velrato.android.common.data.api.CertificateTransparencyProvider

class CertificateTransparencyInterceptor(val provider: CertificateTransparencyProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

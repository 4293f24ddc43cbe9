/*
 * Adds an OAuth Bearer Authorization header to each OkHttp request when the stored auth state is
 * authorized and an access token is available; otherwise the request goes out unchanged.
 */
package velrato.android.vg_oauth.domain.networking

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor

class VgOauthAccessTokenInterceptor private constructor(
    private val context: Context,
    private val useTest: Boolean
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The saved auth state is read again on every request, so signing in or out applies to the
        // next call.
        if (!VgOauthStatePrefsInteractor.getInstance(context).getAuthState().isAuthorized) {
            return chain.proceed(request)
        }
        // If no token can be obtained, the request is still sent, just without the header.
        val accessToken = VgOauthAccessTokenInteractor.getInstance(context, useTest).getAccessToken()
            ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $accessToken").build())
    }

    companion object {
        /**
         * The application context is kept, so the interceptor does not hold on to an Activity.
         */
        fun create(context: Context, useTest: Boolean): VgOauthAccessTokenInterceptor =
            VgOauthAccessTokenInterceptor(context.applicationContext, useTest)
    }
}

package velrato.android.networking.factory.model

import velrato.android.networking.api.auth.AuthApiClient
import velrato.android.networking.api.auth.LoginRequestBody
import velrato.android.networking.api.auth.LoginResult
import velrato.android.networking.api.auth.UserCredentials
import velrato.android.networking.factory.AuthFailedListener
import velrato.android.networking.factory.AuthTokenInteractor
import velrato.android.networking.factory.RetrofitFactory

/**
 * Turns API login and refresh responses into stored tokens, falling back to an e-mail login when
 * the refresh token is rejected.
 */
class TokenRefreshInteractor(
    val authFailedListener: AuthFailedListener,
    val authTokenInteractor: AuthTokenInteractor,
    val userCredentials: UserCredentials,
    val retrofit: RetrofitFactory.RetrofitVariants
) {
    /**
     * Store the authorization and refresh tokens returned by the API.
     *
     * @param loginResult returned by the API during both login and token refresh calls
     * @return the newly stored authorization token
     */
    fun storeTokens(loginResult: LoginResult): String {
        val authorizationToken = loginResult.accessToken
        val refreshToken = loginResult.refreshToken

        authTokenInteractor.saveAccessToken(authorizationToken)
        // A response without a refresh token keeps the previously stored one, so later refreshes
        // reuse it.
        if (refreshToken != null) {
            authTokenInteractor.saveRefreshToken(refreshToken)
        }

        return authorizationToken
    }

    /**
     * Returns a new authorization token after executing a synchronous request with the refresh
     * token. If that fails, logs in again with the stored e-mail credentials and notifies the
     * auth failed listener when that login fails.
     *
     * @return new authorization token or null if was not possible to refresh
     */
    fun requestNewAccessToken(): String? {
        // Refresh uses its own Retrofit variant; this throws if that variant was never configured.
        val refreshRetrofit = retrofit.refreshRetrofit!!
        val api =
            refreshRetrofit.create(AuthApiClient::class.java)
        val refreshResponse = api.refreshAccessToken().execute()

        if (refreshResponse.isSuccessful) {
            // A successful response with an empty body yields null without falling back to login.
            return refreshResponse.body()?.let { storeTokens(it) }
        }

        // Only e-mail accounts can log in again here; any other account gets null without the
        // listener being notified.
        val call = when {
            userCredentials.isLoggedInWithEmail -> {
                val credentials = LoginRequestBody(
                    userCredentials.serverId!!,
                    userCredentials.password!!,
                    userCredentials.privateClubId ?: 0
                )
                val mainRetrofitService = retrofit.loginRetrofit!!.create(AuthApiClient::class.java)
                mainRetrofitService.login(credentials)
            }
            else -> null
        }
        call?.execute()?.run {
            if (isSuccessful) {
                return body()?.let {
                    storeTokens(it)
                }
            } else {
                // The listener fires only when the fallback login itself fails, not when the
                // refresh alone fails.
                authFailedListener.onAuthFailed()
            }
        }

        return null
    }
}

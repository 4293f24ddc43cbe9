/*
 * Supplies OAuth access tokens, refreshing them first when the stored auth state says a refresh is
 * needed, and stores the tokens from an authorization-code exchange. The init block builds one
 * Retrofit client whose base URL comes from a developer preference or from a test or production
 * resource. Both the refresh and the code exchange use that client through VgOauthApiClient.
 * getAccessToken runs the companion's refresh under a per-instance mutex, then reads the token
 * back from VgOauthStatePrefsInteractor, which holds the auth state that both paths update.
 */
package velrato.android.vg_oauth.domain.networking

import android.content.Context
import com.google.gson.Gson
import velrato.android.logging.Logger
import velrato.android.networking.factory.RetrofitFactory
import velrato.android.vg_oauth.domain.api.VgOauthApiClient
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class VgOauthAccessTokenInteractor(
    private val context: Context,
    private val useTest: Boolean
) {
    companion object {
        /**
         * Holds the shared instance weakly, so it can be garbage-collected when no caller keeps
         * it, and getInstance then builds a fresh one.
         */
        private val instanceHolder: AtomicReference<WeakReference<VgOauthAccessTokenInteractor>> =
            AtomicReference(WeakReference(null))

        /**
         * Returns the held instance while it is alive, ignoring the given arguments; otherwise
         * creates one with them and stores it.
         */
        fun getInstance(context: Context, useTest: Boolean): VgOauthAccessTokenInteractor {
            var returnInstance = instanceHolder.get().get()
            if (returnInstance == null) {
                returnInstance = VgOauthAccessTokenInteractor(context, useTest)
                instanceHolder.set(WeakReference(returnInstance))
            }
            return returnInstance
        }

        /**
         * Returns true when no refresh was needed or the refreshed tokens were stored; false when
         * there is no refresh token, the server answers with a non-success code, or a step inside
         * the try throws.
         */
        private suspend fun refreshVgOauthAccessTokenIfNeeded(interactor: VgOauthAccessTokenInteractor): Boolean {
            val currentAuthState = VgOauthStatePrefsInteractor.getInstance(interactor.context).getAuthState()
            if (!currentAuthState.needsTokenRefresh) {
                return true
            }

            val clientId = if (interactor.useTest) {
                interactor.context.getString(R.string.test_vg_oauth_client_id)
            } else {
                interactor.context.getString(R.string.vg_oauth_client_id)
            }

            val retrofitService = interactor.retrofit.create(VgOauthApiClient::class.java)
            // A missing refresh token returns false before any request is sent; the call sits
            // before the try, so an exception it throws reaches the caller rather than the catch
            // below.
            val ioResult = retrofitService.refreshToken(
                clientId = clientId,
                grantType = "refresh_token",
                refreshToken = currentAuthState.refreshToken ?: return false,
                scope = "profile"
            )

            try {
                val tokenResponse = ioResult.body()

                /**
                 *  The response body is serialized back to JSON with Gson so that
                 *  AppAuth can parse it into its own TokenResponse.
                 */
                val tokenResponseJson = Gson().toJson(tokenResponse)
                // The builder takes the refresh request made from the current state, and the
                // parsed JSON fills in the new token fields.
                val tokenBuilder = TokenResponse.Builder(currentAuthState.createTokenRefreshRequest())

                return if (ioResult.isSuccessful) {
                    // A null body throws here, and the catch below logs it and returns false.
                    tokenResponse!!
                    tokenBuilder.fromResponseJsonString(tokenResponseJson)
                    val updateAuthTokenResponse = tokenBuilder.build()
                    val authStatePrefsInteractor = VgOauthStatePrefsInteractor.getInstance(interactor.context)

                    authStatePrefsInteractor.updateAuthStateWithTokenResponse(updateAuthTokenResponse, null)
                    true
                } else {
                    // Any non-success response returns false whatever its code, so getAccessToken
                    // gives null.
                    when {
                        // 401 and 400 are treated as a refresh failure here
                        ioResult.code() == 401 || ioResult.code() == 400 -> {
                            false
                        }
                        tokenResponse == null || ioResult.code() >= 400 -> {
                            false
                        }
                        else -> {
                            false
                        }
                    }
                }
            } catch (e: Throwable) {
                Logger.logException(e)
                return false
            }
        }
    }

    private var retrofit: Retrofit

    /**
     * Serialises refreshes on this instance, so two threads asking at once do not both send a
     * refresh with the same refresh token.
     */
    private val mutex = Mutex()

    init {
        val okHttpClient = OkHttpClient().newBuilder()
        // Only the connect timeout is set, to 10 seconds; the other timeouts keep OkHttp's
        // defaults.
        okHttpClient.connectTimeout(10, TimeUnit.SECONDS)
        val okHttpClientBuilt = okHttpClient.build()

        // The "dev.vg_oauth_base_url" setting points the token endpoint at another server.
        val baseUrl = context.getSharedPreferences("VirtuaGym.prefs", Context.MODE_PRIVATE).getString("dev.vg_oauth_base_url", null)
            ?: if (useTest) {
            context.getString(R.string.vg_oauth_base_url_test)
        } else {
            context.getString(R.string.vg_oauth_base_url)
        }

        retrofit = Retrofit.Builder()
            .client(okHttpClientBuilt)
            .baseUrl(baseUrl)
            .addConverterFactory(RetrofitFactory.createLoggingMoshiConverterFactory())
            .build()
    }

    /**
     * Blocks the calling thread until the token is refreshed if needed, then returns the access token or null.
     */
    fun getAccessToken(): String? {
        var accessToken: String?

        runBlocking(Dispatchers.IO) {
            // the whole process of refreshing and returning the access token is locked
            // so that only one refresh request runs at a time
            mutex.withLock {
                // The refresh reads and writes the stored auth state, so keeping it and the read
                // below under one lock returns the token just stored.
                val isVgOauthTokenRefreshed = refreshVgOauthAccessTokenIfNeeded(this@VgOauthAccessTokenInteractor)
                accessToken = if (isVgOauthTokenRefreshed) {
                    VgOauthStatePrefsInteractor.getInstance(context).getAuthState().accessToken
                } else {
                    null
                }
            }
        }

        // Null means the refresh failed, or the stored state holds no access token.
        return accessToken
    }

    /** Exchanges the code of the sign-in for tokens at the token endpoint and stores them; false when refused. */
    suspend fun exchangeAuthorizationCode(request: TokenRequest): Boolean {
        // The client id is added to the request's parameters; if the map already has that key, the
        // added pair replaces it.
        val response = retrofit.create(VgOauthApiClient::class.java).exchangeCode(request.requestParameters + ("client_id" to request.clientId))
        // A null body, which Retrofit gives for a non-success status, returns false without
        // touching the stored state; the raw string is kept so AppAuth parses it itself.
        val body = response.body()?.string() ?: return false
        // The response is built against the original code request and then written into the stored
        // auth state.
        VgOauthStatePrefsInteractor.getInstance(context).updateAuthStateWithTokenResponse(TokenResponse.Builder(request).fromResponseJsonString(body).build(), null)
        return true
    }
}

/*
 * Persists AppAuth's AuthState as JSON in a private SharedPreferences file, behind one
 * process-wide instance. Every read rebuilds the state from the stored JSON. Both update methods
 * read the state, apply a response or exception, write it back and return it.
 */
package velrato.android.vg_oauth.domain.prefs

import android.content.Context
import android.content.SharedPreferences
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse
import org.json.JSONException

class VgOauthStatePrefsInteractor private constructor(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @Synchronized
    fun getAuthState(): AuthState {
        // A missing or unparsable entry yields a fresh AuthState, which is not authorized.
        val json = sharedPreferences.getString(KEY_STATE, null) ?: return AuthState()
        return try {
            AuthState.jsonDeserialize(json)
        } catch (e: JSONException) {
            AuthState()
        }
    }

    @Synchronized
    fun setState(state: AuthState?) {
        sharedPreferences.edit().apply {
            // A null state removes the entry, so the next read returns a fresh AuthState.
            if (state == null) remove(KEY_STATE) else putString(KEY_STATE, state.jsonSerializeString())
        }.apply()
    }

    fun updateAuthState(response: AuthorizationResponse?, exception: AuthorizationException?): AuthState =
        getAuthState().also {
            it.update(response, exception)
            setState(it)
        }

    fun updateAuthStateWithTokenResponse(response: TokenResponse?, exception: AuthorizationException?): AuthState =
        getAuthState().also {
            it.update(response, exception)
            setState(it)
        }

    companion object {
        private const val PREFS_NAME = "vg_oauth_state"
        private const val KEY_STATE = "state"

        @Volatile
        private var instance: VgOauthStatePrefsInteractor? = null

        /**
         * The first caller's context decides the preferences file; later contexts are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): VgOauthStatePrefsInteractor =
            instance ?: VgOauthStatePrefsInteractor(context).also { instance = it }
    }
}

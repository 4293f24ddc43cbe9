/*
 * Reads and writes the access and refresh tokens in the given SharedPreferences. The getters read
 * the stored value on each access and return null until something is saved.
 */
package velrato.android.networking.factory

import android.content.SharedPreferences

class AuthTokenInteractor(private val sharedPreferences: SharedPreferences) {

    val accessToken: String?
        get() = sharedPreferences.getString(KEY_ACCESS_TOKEN, null)

    val refreshToken: String?
        get() = sharedPreferences.getString(KEY_REFRESH_TOKEN, null)

    /**
     * apply() writes to disk in the background, but the in-memory value, and so the getter,
     * changes at once.
     */
    fun saveAccessToken(token: String) = sharedPreferences.edit().putString(KEY_ACCESS_TOKEN, token).apply()

    fun saveRefreshToken(token: String) = sharedPreferences.edit().putString(KEY_REFRESH_TOKEN, token).apply()

    companion object {
        const val KEY_ACCESS_TOKEN = "auth.access_token"
        const val KEY_REFRESH_TOKEN = "auth.refresh_token"
    }
}

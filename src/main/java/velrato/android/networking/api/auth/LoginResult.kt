/*
 * Token pair parsed from the auth calls; refresh_token may be missing from the JSON and then reads
 * as null.
 */
package velrato.android.networking.api.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResult(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "refresh_token") val refreshToken: String?
)

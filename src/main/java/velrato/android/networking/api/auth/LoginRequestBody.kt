/*
 * JSON body of the login call; Moshi writes club_id under that exact name.
 */
package velrato.android.networking.api.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequestBody(
    val username: String,
    val password: String,
    val club_id: Int
)

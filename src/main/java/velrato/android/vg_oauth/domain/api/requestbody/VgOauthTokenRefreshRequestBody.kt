/*
 * Holds the four fields of a refresh-token grant under their wire names, with a Moshi-generated
 * adapter.
 */
package velrato.android.vg_oauth.domain.api.requestbody

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class VgOauthTokenRefreshRequestBody(
    val client_id: String,
    val grant_type: String,
    val refresh_token: String,
    val scope: String
)

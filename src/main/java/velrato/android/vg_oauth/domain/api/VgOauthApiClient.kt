/*
 * Retrofit endpoints for the OAuth token path. Both POST a form-encoded body to the same token
 * endpoint, relative to the client's base url.
 */
package velrato.android.vg_oauth.domain.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import velrato.android.vg_oauth.domain.api.response.RefreshResponse

interface VgOauthApiClient {

    /**
     * Because the result is wrapped in Response, an HTTP error status comes back as a value to
     * inspect and is not thrown.
     */
    @FormUrlEncoded
    @POST("protocol/openid-connect/token")
    suspend fun refreshToken(
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        @Field("scope") scope: String
    ): Response<RefreshResponse>

    /** Exchanges the authorization code of the sign-in (the fields of AppAuth's token request) for tokens. */
    @FormUrlEncoded
    @POST("protocol/openid-connect/token")
    suspend fun exchangeCode(@FieldMap fields: Map<String, String>): Response<ResponseBody>
}

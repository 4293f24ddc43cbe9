/*
 * Retrofit declarations of the two auth POST calls; both answer with a LoginResult that carries
 * the tokens.
 */
package velrato.android.networking.api.auth

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApiClient {

    @POST("auth/refresh")
    fun refreshAccessToken(): Call<LoginResult>

    @POST("auth/login")
    fun login(@Body body: LoginRequestBody): Call<LoginResult>
}

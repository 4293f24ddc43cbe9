/*
 * Declares a bodiless GET on status whose outcome is only its HTTP response code.
 */
package velrato.android.common.domain.api.healthstatus

import retrofit2.Response
import retrofit2.http.GET

interface ApiServerStatusApiClient {
    @GET("status")
    suspend fun getApiServerStatus(): Response<Void>
}

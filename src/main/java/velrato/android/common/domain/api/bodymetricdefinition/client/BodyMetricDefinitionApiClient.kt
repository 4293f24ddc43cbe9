/*
 * Declares the Retrofit GET of body-metric definitions changed since the sync_from time and
 * returns the raw Response.
 */
package velrato.android.common.domain.api.bodymetricdefinition.client

import velrato.android.common.domain.api.bodymetricdefinition.response.BodyMetricDefinitionGetResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface BodyMetricDefinitionApiClient {
    @GET("bodymetric/definition")
    suspend fun get(@Query("sync_from") timestamp: Long): Response<BodyMetricDefinitionGetResponse>
}

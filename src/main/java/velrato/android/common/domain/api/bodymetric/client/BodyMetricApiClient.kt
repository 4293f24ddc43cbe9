/*
 * Declares the Retrofit endpoints for body metrics: a suspend GET of entries changed since a sync
 * time, a PUT that uploads one entry, and a DELETE by remote id. Each call returns the raw
 * Response, so callers check the status and the body themselves.
 */
package velrato.android.common.domain.api.bodymetric.client

import velrato.android.common.domain.api.bodymetric.requestbody.BodyMetricRequestBody
import velrato.android.common.domain.api.bodymetric.response.BodyMetricGetResponse
import velrato.android.common.domain.api.bodymetric.response.BodyMetricPutResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BodyMetricApiClient {

    /**
     * Retrofit leaves a null query value out of the URL, so the user and club filters are sent
     * only when given.
     */
    @GET("bodymetric")
    suspend fun get(
            @Query("sync_from") timestamp: Long,
            @Query("client_user_id") clientUserId: Long? = null,
            @Query("club_id") clubId: Long? = null
    ): Response<BodyMetricGetResponse>

    @PUT("bodymetric")
    suspend fun put(@Body body: BodyMetricRequestBody, @Query("act_as_club") activeUserId: Long): Response<BodyMetricPutResponse>

    @DELETE("bodymetric/{id}")
    suspend fun delete(@Path("id") remoteId: Long, @Query("user_id") userId: Long): Response<Void>
}

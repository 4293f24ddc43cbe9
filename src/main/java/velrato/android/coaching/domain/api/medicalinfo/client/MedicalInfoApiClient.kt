/*
 * Retrofit endpoints for a member's medical records. They fetch records with a sync_from value,
 * create one, and update or delete one addressed by its guid.
 */
package velrato.android.coaching.domain.api.medicalinfo.client

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import velrato.android.coaching.domain.api.medicalinfo.jsonmodel.MedicalInfoJsonModel
import velrato.android.coaching.domain.api.medicalinfo.response.MedicalInfoGetResponse
import velrato.android.coaching.domain.api.medicalinfo.response.MedicalInfoPostResponse

interface MedicalInfoApiClient {
    /**
     * client_user_id and sync_from are non-null Longs, so both are sent on every fetch.
     */
    @GET("member/{memberId}/medical_info")
    suspend fun getMedicalInfo(
        @Path("memberId") memberId: Long,
        @Query("client_user_id") userId: Long,
        @Query("sync_from") syncFrom: Long
    ): Response<MedicalInfoGetResponse>

    /**
     * Only POST returns a parsed body; PUT and DELETE return Response<Void>.
     */
    @POST("member/{memberId}/medical_info")
    suspend fun post(@Path("memberId") memberId: Long, @Body body: MedicalInfoJsonModel): Response<MedicalInfoPostResponse>

    @PUT("member/{memberId}/medical_info/{guid}")
    suspend fun put(@Path("guid") guid: String, @Path("memberId") memberId: Long, @Body body: MedicalInfoJsonModel): Response<Void>

    @DELETE("member/{memberId}/medical_info/{guid}")
    suspend fun delete(@Path("guid") guid: String, @Path("memberId") memberId: Long): Response<Void>
}

/*
 * Declares the Retrofit GET of a club's services. active is sent as an Int, and the list arrives
 * in a ResultListResponse.
 */
package velrato.android.common.domain.api.clubservices.client

import velrato.android.common.data.api.response.ResultListResponse
import velrato.android.common.domain.api.club.jsonmodel.ClubServiceJsonModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ClubServicesApiClient {
    @GET("club/{clubId}/services")
    suspend fun getClubServices(@Path("clubId") clubId: Long, @Query("active") active: Int): Response<ResultListResponse<ClubServiceJsonModel>>
}

/*
 * Declares the Retrofit search for clubs inside a map area bounded by its north-east and
 * south-west corners and narrowed by service filters.
 */
package velrato.android.common.domain.api.clubsearch.client

import velrato.android.common.data.api.response.ResultListResponse
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ClubSearchApiClient {

    /**
     * Retrofit repeats services[] once for each list item, so an empty list adds no such
     * parameter.
     */
    @GET("club/search")
    suspend fun getClubsInLocation(
            @Query("user_id") userId: Long,
            @Query("ne_lat") northEastLatitude: Double,
            @Query("sw_lat") southWestLatitude: Double,
            @Query("ne_lng") northEastLongitude: Double,
            @Query("sw_lng") southWestLongitude: Double,
            @Query("services[]") serviceFilters: List<String>
    ): Response<ResultListResponse<ClubV1JsonModel>>
}

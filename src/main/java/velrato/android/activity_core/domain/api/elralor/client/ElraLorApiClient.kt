/*
 * Retrofit GET calls for workout plans changed since a sync time, from four sources: club, own,
 * platform and used plans. The first three are paged with page and per_page, and with_activities
 * is passed as an integer flag.
 */
package velrato.android.activity_core.domain.api.elralor.client

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import velrato.android.activity_core.domain.api.elralor.response.ElraLorGetResponse

interface ElraLorApiClient {
    /**
     * A null parentClubId leaves parent_club_id out of the query, while the non-null contentClub
     * is always sent.
     */
    @GET("plan/club")
    suspend fun getClub(
        @Query("sync_from") since: Long,
        @Query("with_activities") withActivities: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("content_club") contentClub: String,
        @Query("parent_club_id") parentClubId: Long?
    ): Response<ElraLorGetResponse>

    @GET("plan/mine")
    suspend fun getMine(@Query("sync_from") since: Long, @Query("with_activities") withActivities: Int, @Query("page") page: Int,
                        @Query("per_page") perPage: Int): Response<ElraLorGetResponse>

    @GET("plan/platform")
    suspend fun getPlatform(@Query("sync_from") since: Long, @Query("with_activities") withActivities: Int, @Query("page") page: Int,
                            @Query("per_page") perPage: Int): Response<ElraLorGetResponse>

    /**
     * This endpoint takes no page or per_page parameters.
     */
    @GET("plan/used")
    suspend fun getUsed(@Query("sync_from") since: Long, @Query("with_activities") withActivities: Int): Response<ElraLorGetResponse>
}

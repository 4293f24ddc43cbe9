/*
 * Declares Retrofit suspend calls for a member's habits under a user: a paged GET filtered by a
 * since value, a POST that creates a habit and a PUT that updates one by guid. Both the create and
 * the update reply with a HabitPostResponse, whose data holds a guid.
 */
package velrato.android.common.domain.api.habit.client

import velrato.android.common.data.api.response.DataListResponse
import velrato.android.common.domain.api.habit.jsonmodel.HabitJsonModel
import velrato.android.common.domain.api.habit.requestbody.HabitPutRequestBody
import velrato.android.common.domain.api.habit.requestbody.HabitRequestBody
import velrato.android.common.domain.api.habit.response.HabitPostResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface HabitsApiClient {

    /**
     * Sends since, page and per_page as query parameters; the reply wraps HabitJsonModel items in
     * a DataListResponse.
     */
    @GET("user/{userId}/member/{memberId}/habit")
    suspend fun getHabitsAsync(
            @Path("userId") userId: Long,
            @Path("memberId") memberId: Long,
            @Query("since") since: Long,
            @Query("page") page: Int,
            @Query("per_page") perPage: Int
    ): Response<DataListResponse<HabitJsonModel>>

    @POST("user/{userId}/member/{memberId}/habit")
    suspend fun postHabitAsync(@Body body: HabitRequestBody, @Path("userId") userId: Long, @Path("memberId") memberId: Long): Response<HabitPostResponse>

    /**
     * Only enabled, version and timestamp_edit go in the PUT body; the guid in the path chooses
     * which habit changes.
     */
    @PUT("user/{userId}/member/{memberId}/habit/{guid}")
    suspend fun putHabitAsync(
            @Body body: HabitPutRequestBody,
            @Path("userId") userId: Long,
            @Path("memberId") memberId: Long,
            @Path("guid") guid: String
    ): Response<HabitPostResponse>
}

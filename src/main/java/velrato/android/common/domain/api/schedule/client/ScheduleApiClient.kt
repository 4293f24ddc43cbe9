/*
 * Declares a Retrofit suspend GET for a user's schedule filter options, read into a response whose
 * result may be null.
 */
package velrato.android.common.domain.api.schedule.client

import velrato.android.common.domain.api.schedule.jsonmodel.ScheduleFilterJsonModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ScheduleApiClient {

    class ScheduleFilterResponse(val result: ScheduleFilterJsonModel?)

    @GET("user/{userId}/schedule/filter")
    suspend fun getScheduleFilterOptions(@Path("userId") userId: Long): Response<ScheduleFilterResponse>
}

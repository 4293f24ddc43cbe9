/*
 * Declares the Retrofit endpoints for reading and updating a user's training sessions as suspend
 * functions. Each one returns the raw Retrofit Response, so callers must check the status and body
 * themselves.
 */
package velrato.android.common.domain.api.trainingsession.client

import velrato.android.common.data.api.response.DataListResponse
import velrato.android.common.domain.api.trainingsession.jsonmodel.TrainingSessionJsonModel
import velrato.android.common.domain.api.trainingsession.requestbody.TrainingSessionPutRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TrainingSessionApiClient {

    /**
     * userId fills the path, and memberId, since, page and per_page are sent as query parameters.
     */
    @GET("user/{userId}/training_session")
    suspend fun getTrainingSessionsAsync(
            @Path("userId") userId: Long,
            @Query("member_id") memberId: Long,
            @Query("since") since: Long,
            @Query("page") page: Int,
            @Query("per_page") perPage: Int
    ): Response<DataListResponse<TrainingSessionJsonModel>>

    /**
     * Response<Void> means no response body is read, so only the status code tells the caller the
     * outcome.
     */
    @PUT("user/{userId}/training_session/{trainingSessionId}")
    suspend fun putTrainingSessionAsync(
            @Path("userId") userId: Long,
            @Path("trainingSessionId") trainingSessionId: String,
            @Body body: TrainingSessionPutRequestBody
    ): Response<Void>
}

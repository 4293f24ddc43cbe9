/*
 * Retrofit interface for the video list; the Response wrapper leaves checking status and body to
 * the caller.
 */
package velrato.android.features.vod.domain.api.client

import retrofit2.Response
import retrofit2.http.GET
import velrato.android.features.vod.domain.api.jsonmodel.VideoOnDemandVideoJsonModel

interface VideoOnDemandApiClient {
    @GET("video_on_demand/videos")
    suspend fun getVideos(): Response<List<VideoOnDemandVideoJsonModel>>
}

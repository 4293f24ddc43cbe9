/*
 * Fetches the video list through a Retrofit client that is built lazily on first use, so the
 * injected factory is read only when the first request is made.
 */
package velrato.android.features.vod.domain.api

import velrato.android.common.data.api.MonolithRetrofitFactory
import velrato.android.features.vod.domain.api.client.VideoOnDemandApiClient
import velrato.android.features.vod.domain.api.jsonmodel.VideoOnDemandVideoJsonModel
import javax.inject.Inject

class VideoOnDemandRequester @Inject constructor() {

    @Inject
    lateinit var monolithRetrofitFactory: MonolithRetrofitFactory

    private val apiClient by lazy { monolithRetrofitFactory.buildRetrofit().create(VideoOnDemandApiClient::class.java) }

    /**
     * Throws when the request fails, so the sync task keeps its last sync time and retries.
     */
    suspend fun getVideos(): List<VideoOnDemandVideoJsonModel> {
        val response = apiClient.getVideos()
        // A successful response with a null body also throws; the message carries the HTTP code,
        // e.g. 500.
        return response.body()?.takeIf { response.isSuccessful }
            ?: throw IllegalStateException("Video on demand request failed: ${response.code()}")
    }
}

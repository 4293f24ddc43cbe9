package velrato.android.common.domain.vimeothumbnail

import velrato.android.common.data.http.HttpRequester
import org.json.JSONArray
import javax.inject.Inject

class VimeoMetaDetailRequester @Inject constructor() : HttpRequester() {

    /**
     * Puts the progressive stream urls into the list by quality: 720p, 540p and 360p at indexes 0 to 2,
     * the first url of any other quality at index 3.
     */
    fun extractStreamUrls(streamUrlArray: JSONArray, streamUrls: MutableList<String>) {
        for (i in 0..streamUrlArray.length()- 1) {
            val streamUrlObject = streamUrlArray.getJSONObject(i)
            when {
                streamUrlObject.getString("quality") == "720p" -> streamUrls[0] = streamUrlObject.getString("url")
                streamUrlObject.getString("quality") == "540p" -> streamUrls[1] = streamUrlObject.getString("url")
                streamUrlObject.getString("quality") == "360p" -> streamUrls[2] = streamUrlObject.getString("url")
                streamUrls[3].isEmpty() -> streamUrls[3] = streamUrlObject.getString("url")
            }
        }
    }

    data class VimeoMetaData(val videoUrl: String, val videoTitle: String, val videoThumbnailUrl: String)

}

package velrato.android.common.domain.asset.request

import velrato.android.common.data.http.HttpRequest
import java.util.Locale

class VideoAssetRequest(val videoId: String) : HttpRequest() {

    override fun buildPath(): String {
        // Locale.ENGLISH keeps the path the same whatever the device locale is.
        return String.format(Locale.ENGLISH, "videos/%s", videoId)
    }

    override fun getBaseUrl(): String {
        return "https://static.fitnessapp.example/"
    }

    override fun onCancel() {
    }

    override fun onStart() {
        prepare()
    }
}

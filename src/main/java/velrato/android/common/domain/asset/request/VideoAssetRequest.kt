package velrato.android.common.domain.asset.request

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.http.HttpRequest
import java.util.Locale

class VideoAssetRequest(val videoId: String) : HttpRequest() {

    override fun buildPath(): String {
        // Locale.ENGLISH keeps the path the same whatever the device locale is.
        return String.format(Locale.ENGLISH, "videos/%s", videoId)
    }

    override fun getBaseUrl(): String {
        // The pref "dev.api_host" (a server on this machine) points it elsewhere, as it does the API calls.
        VelratoAppBase.prefs.getString("dev.api_host", "").takeIf { it.isNotEmpty() }?.let { return (if (it.contains("://")) it else "https://$it").trimEnd('/') + "/" }
        return "https://static.fitnessapp.example/"
    }

    override fun onCancel() {
    }

    override fun onStart() {
        prepare()
    }
}

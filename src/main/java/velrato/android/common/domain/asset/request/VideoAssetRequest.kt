package velrato.android.common.domain.asset.request

import velrato.android.common.data.api.ApiBaseUrl
import velrato.android.common.data.http.HttpRequest
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.common.injection.CommonInjector
import java.util.Locale

class VideoAssetRequest(val videoId: String) : HttpRequest() {

    override fun buildPath(): String {
        // Locale.ENGLISH keeps the path the same whatever the device locale is.
        return String.format(Locale.ENGLISH, "videos/%s", videoId)
    }

    override fun getBaseUrl(): String {
        // The platform's host, or the pref "dev.api_host" when set, as the API calls take it.
        return ApiBaseUrl.host(PlatformUrl().also { it.resourceRetriever = CommonInjector.applicationComponent.getResourceRetriever() }) + "/"
    }

    override fun onCancel() {
    }

    override fun onStart() {
        prepare()
    }
}

package velrato.android.common.presentation.image.loader

import android.content.Context
import com.jakewharton.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.common.injection.qualifier.Application
import javax.inject.Inject
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Class that can be used to load images from the web. It holds a single, static Picasso instance.
 */
class ImageLoader @Inject
constructor(@Application context: Context) {

    @Inject lateinit var platformUrl: PlatformUrl

    // Every instance shares the companion Picasso; only the first construction builds it with this
    // context and its cache, later ones reuse it.
    init {
        if (picasso == null) {
            // Marks every response as cacheable for a year.
            val cacheControlInterceptor = Interceptor { chain ->
                val originalResponse = chain.proceed(chain.request())
                // Overriding the header in a network interceptor lets the OkHttp cache keep
                // responses whatever the server sends; 31536000 seconds is 365 days.
                originalResponse.newBuilder().header("Cache-Control", "max-age=31536000").build()
            }

            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.addNetworkInterceptor(cacheControlInterceptor)
            // 50 * 1024 * 1024 = 52428800 bytes, a 50 MB disk cache in the app cache directory.
            clientBuilder.cache(Cache(context.cacheDir, (50 * 1024 * 1024).toLong()))

            val client = clientBuilder.build()
            val downloader = OkHttp3Downloader(client)

            picasso = Picasso.Builder(context)
                    .downloader(downloader)
                    .indicatorsEnabled(false)
                    .listener(Picasso.Listener { picasso, uri, exception -> })
                    .build()
        }
    }

    fun wrap(requestCreator: RequestCreator): ImageLoaderBuilder {
        return ImageLoaderBuilder(requestCreator)
    }

    /**
     * Get the url of an image by id.
     * @param imageId The id of the image.
     * @return Url to the image.
     */
    fun getThumbnailUrl(imageId: String?, imageQualityPath: ImageQualityPath): String {
        // Null or empty ids give an empty string instead of a URL.
        if (imageId == null || imageId.isEmpty()) {
            return ""
        }
        // For example hostname + "/thumb/" + quality + "/" + "abc" gives
        // ".../thumb/<quality>/abc".
        return platformUrl.getLiveHostname() + "/thumb/" + imageQualityPath.getImageQuality() + '/'.toString() + imageId
    }

    /**
     * Load an image from an url.
     * @param url The url of the image.
     * @return A builder that's ready to be customized before requesting the image to load.
     */
    fun load(url: String?): ImageLoaderBuilder {
        var url = url
        // Empty strings become null before being passed to Picasso.load.
        if (url == null || url.isEmpty()) {
            url = null
        }
        return wrap(picasso!!.load(url))
    }

    /**
     * Load an image by id.
     * @param imageId The id of the image.
     * @return A builder that's ready to be customized before requesting the image to load.
     */
    fun loadThumbnail(imageId: String?, imageQualityPath: ImageQualityPath): ImageLoaderBuilder {
        var url: String? = null
        // Null or empty ids pass null to Picasso rather than the empty URL getThumbnailUrl would
        // return.
        if (imageId != null && imageId.length > 0) {
            url = getThumbnailUrl(imageId, imageQualityPath)
        }
        return wrap(picasso!!.load(url))
    }

    companion object {
        @JvmField
        var picasso: Picasso? = null
    }
}

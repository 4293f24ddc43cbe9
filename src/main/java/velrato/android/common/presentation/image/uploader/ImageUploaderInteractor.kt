/*
 * Uploads a bitmap through the injected requester and returns the string at result.filename in the
 * reply body parsed as JSON; a body that isn't JSON or lacks that key throws inside flatMap, so
 * the Single fails.
 */
package velrato.android.common.presentation.image.uploader

import android.graphics.Bitmap
import org.json.JSONObject
import velrato.android.common.domain.api.image.ImageUploadRequester
import javax.inject.Inject
import rx.Single

class ImageUploaderInteractor @Inject constructor() {

    @Inject
    lateinit var imageUploadRequester: ImageUploadRequester

    fun uploadImage(imageBitmap: Bitmap): Single<String> {
        // Callers receive the stored image's filename from the reply.
        return imageUploadRequester.uploadImage(imageBitmap).flatMap { response ->
            Single.just(JSONObject(response.body).getJSONObject("result").getString("filename"))
        }
    }
}

/*
 * Sends one bitmap to the image endpoint as a POST. Its JSON holds the picture compressed as JPEG
 * at quality 90 and then base64 encoded. The body is built inside the jsonBody getter, so each
 * read compresses the bitmap again.
 */
package velrato.android.common.domain.api.image

import android.graphics.Bitmap
import android.util.Base64
import velrato.android.common.data.api.request.ApiRequestPost
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import org.json.JSONObject
import rx.Single
import java.io.ByteArrayOutputStream
import javax.inject.Inject

/**
 * Uploads an image as base64 JPEG; the reply's result.filename names the stored image.
 */
class ImageUploadRequester @Inject constructor() : ApiRequester() {

    class ImageApiRequestPost(val image: Bitmap) : ApiRequestPost() {
        override fun getUrl() = "image"
        override val jsonBody: JSONObject
            get() {
                // NO_WRAP keeps the base64 text on one line, so no line breaks end up inside the
                // JSON string value.
                val bytes = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
                return JSONObject().put("image", Base64.encodeToString(bytes, Base64.NO_WRAP))
            }
    }

    fun uploadImage(image: Bitmap): Single<ApiResponse> = executeApiRequest(ImageApiRequestPost(image))
}

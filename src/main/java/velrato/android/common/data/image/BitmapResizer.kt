/*
 * Shrinks a bitmap to fit a box while keeping its aspect ratio, and never enlarges it.
 */
package velrato.android.common.data.image

import android.graphics.Bitmap
import javax.inject.Inject

class BitmapResizer @Inject constructor() {

    fun resize(bitmap: Bitmap, maxWidth: Float, maxHeight: Float): Bitmap {
        // The smaller ratio decides. For example, 2000x1000 into 500x500 gives min(0.25, 0.5) =
        // 0.25, so the result is 500x250.
        val scale = minOf(maxWidth / bitmap.width, maxHeight / bitmap.height)
        // When the bitmap already fits, the same Bitmap object is returned.
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }
}

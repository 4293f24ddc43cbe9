/*
 * Renders a string as a square QR code bitmap with ZXing at the requested error correction level.
 * Set modules become black pixels and all others transparent, written row by row into one ARGB
 * array.
 */
package velrato.android.common.data.qr

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import javax.inject.Inject

class QrCodeGenerator @Inject constructor() {

    fun generateBitmap(str: String, sizeInPx: Int, errorLevel: ErrorCorrectionLevel): Bitmap? {
        val hintsMap = HashMap<EncodeHintType, Any>()
        hintsMap[EncodeHintType.ERROR_CORRECTION] = errorLevel

        try {
            val bitMatrix = MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, sizeInPx, sizeInPx, hintsMap)
            // The bitmap takes the matrix's own size rather than sizeInPx.
            val width = bitMatrix.width
            val height = bitMatrix.height
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val pixels = IntArray(width * height)

            for (y in 0 until height) {
                for (x in 0 until width) {
                    // The index y * width + x lays rows end to end, so x=2, y=1 at width 10 lands
                    // at 12.
                    pixels[y * width + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.TRANSPARENT
                }
            }

            bmp.setPixels(pixels, 0, width, 0, 0, width, height)
            return bmp
        } catch (e: Exception) {
            // Encoding errors, such as content too long for the chosen level, produce null.
            e.printStackTrace()
            return null
        }
    }
}

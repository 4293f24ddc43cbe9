/*
 * Draws its image cropped to a circle. Each draw turns the drawable into a bitmap and scales a
 * copy to a square as wide as the view. It then paints that square through a white circle with
 * SRC_IN into an offscreen bitmap, which is drawn onto the view's canvas.
 */
package velrato.android.common.presentation.widget.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet

class RoundedImageView : androidx.appcompat.widget.AppCompatImageView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn without a drawable or before the view has a size, since createBitmap
        // rejects zero dimensions.
        val drawable = drawable ?: return

        if (width == 0 || height == 0) {
            return
        }

        val b: Bitmap

        if (drawable is BitmapDrawable) {
            b = drawable.bitmap
        } else {
            // Drawables such as plain colours report no intrinsic size, so there is no bitmap to
            // render them into and nothing is drawn.
            if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                return
            }

            b = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(b)
            drawable.setBounds(0, 0, if (canvas.width == 0) 1 else canvas.width, if (canvas.height == 0) 1 else canvas.height)
            drawable.draw(canvas)
        }

        val bitmap = b.copy(Bitmap.Config.ARGB_8888, true)

        val w = width

        // Scaled to a square of the view width, so a 200x100 view gets a 200x200 bitmap and its
        // lower half falls outside the view.
        val roundBitmap = if (bitmap.width != w || bitmap.height != w) {
            Bitmap.createScaledBitmap(bitmap, w, w, false)
        } else {
            bitmap
        }

        val finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val tempCanvas = Canvas(finalBitmap)

        val mPaint = Paint()

        mPaint.isAntiAlias = true
        mPaint.isFilterBitmap = true
        mPaint.isDither = true
        tempCanvas.drawARGB(0, 0, 0, 0)
        mPaint.color = Color.parseColor("#FFFFFF")
        tempCanvas.drawCircle(width / 2f, height / 2f, width / 2f, mPaint)

        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // When the view is taller than it is wide, the square is centred vertically. For example,
        // a 100x200 view places the 100x100 bitmap at y 50, which matches the circle centred at
        // (50,100) with radius 50.
        tempCanvas.drawBitmap(roundBitmap, 0f, maxOf(0, height - w) / 2f, mPaint)

        canvas.drawBitmap(finalBitmap, 0f, 0f, null)
    }
}

/*
 * Clips an image view to a rounded rectangle that covers the whole view, with the corner radius
 * read from layout attributes.
 */
package velrato.android.common.presentation.widget.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import velrato.android.common.extensions.getStyleable
import velrato.android.features.common.R

class RoundedCornersImageView(context: Context, attrs: AttributeSet) : ImageView(context, attrs) {

    private var cornerRadius: Float = 16f
    private lateinit var path: Path

    init {
        attrs.getStyleable(context, R.styleable.RoundedCornersImageView) {
            // Index 0 is the first attribute of the styleable; when it is absent the radius stays
            // 16 pixels.
            cornerRadius = getDimension(0, 16f)
        }
        path = Path()
    }

    override fun onDraw(canvas: Canvas?) {
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        // The clip is set before super.onDraw so that the image itself is drawn inside the rounded
        // path.
        canvas?.clipPath(path)
        super.onDraw(canvas)
    }
}

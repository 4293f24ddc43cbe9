/*
 * Applies a given Typeface to spanned text for both measuring and drawing, faking bold or italic
 * when the previous paint style had them but the new typeface lacks them.
 */
package velrato.android.common.presentation.widget.text

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(private val newType: Typeface) : TypefaceSpan(null as String?) {
    override fun updateDrawState(ds: TextPaint) = applyTypeface(ds, newType)

    override fun updateMeasureState(paint: TextPaint) = applyTypeface(paint, newType)
    companion object {
        private fun applyTypeface(paint: Paint, typeface: Typeface) {
            val oldStyle = paint.typeface?.style ?: 0
            // Keeps only the style bits the old paint had that the new typeface lacks. Example: an
            // old BOLD_ITALIC paint with a BOLD typeface leaves ITALIC, so only the skew is
            // applied.
            val fakeStyle = oldStyle and typeface.style.inv()

            if (fakeStyle and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }

            if (fakeStyle and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }

            paint.typeface = typeface
        }
    }
}

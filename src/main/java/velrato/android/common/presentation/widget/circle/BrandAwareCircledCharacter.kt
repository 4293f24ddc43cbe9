/*
 * Text view that paints a circle in the primary colour behind white, centred text.
 */
package velrato.android.common.presentation.widget.circle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * A character in white on a circle of the club's primary colour.
 */
class BrandAwareCircledCharacter(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    @Inject lateinit var primaryColor: PrimaryColor

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Centring the text puts the character at the middle of the circle drawn in onDraw.
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareCircledCharacter(this)
            paint.color = primaryColor.currentColor()
        }
    }

    /**
     * Any string is accepted; the circle does not grow with longer text.
     */
    fun setCharacter(character: String) {
        text = character
    }

    override fun onDraw(canvas: Canvas) {
        // The circle is drawn before super.onDraw, so the text is painted on top of it; in the
        // other order the circle would cover it.
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
        super.onDraw(canvas)
    }
}

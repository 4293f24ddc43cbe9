/*
 * Draws an outlined button with an optional icon and label that switches between a gray default
 * look and an active color when checked. Attributes read in init set the content and styling once,
 * and then setDefaultColor paints the unchecked state. Every repaint goes through setColor, which
 * recolors the holder's stroke, the icon and the text together. The checked flag is the shared
 * state: setChecked changes it directly without notifying anyone, while taps flip it only after
 * setOnCheckedChangeListener has installed the click handler, which goes through setButtonState
 * and then reports the result.
 */
package velrato.android.virtuagym.presentation.widget.outlinedimagebutton

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.extensions.getStyleable
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Locale

class SelectableOutlinedImageButton(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var checked = false
    /**
     * Starts as a resource id, but init always replaces it with a resolved color int, which is
     * what setColor expects.
     */
    private var activeColor: Int = R.color.accent
    private var icon: Drawable? = null
    private var text: String? = null
    /**
     * Zero means the attribute was absent, and the layout's own maxLines is kept.
     */
    private var maxLines: Int = 0
    /**
     * Already in pixels, because getDimension converts the dimension; zero keeps the layout's text
     * size.
     */
    private var textSize: Float = 0f
    private var allCaps: Boolean = false
    /**
     * When false, tapping can't uncheck a checked button.
     */
    private var toggleable: Boolean = false

    private lateinit var onCheckChangedListener: OnCheckChangedListener

    init {
        attrs.getStyleable(context, R.styleable.SelectableOutlinedImageButton) {
            text = getString(R.styleable.SelectableOutlinedImageButton_outlinedButtonText)
            maxLines = getInt(R.styleable.SelectableOutlinedImageButton_outlinedButtonMaxLines, 0)
            icon = getDrawable(R.styleable.SelectableOutlinedImageButton_outlinedButtonIcon)
            activeColor = getColor(R.styleable.SelectableOutlinedImageButton_outlinedButtonActiveColor, resources.getColor(R.color.accent))
            toggleable = getBoolean(R.styleable.SelectableOutlinedImageButton_outlinedButtonToggleable, false)
            textSize = getDimension(R.styleable.SelectableOutlinedImageButton_outlinedButtonTextSize, 0f)
            allCaps = getBoolean(R.styleable.SelectableOutlinedImageButton_outlinedButtonAllCaps, false)
        }

        inflate(context, R.layout.widget_selectable_outlined_image_button, this)

        icon?.let {
            findViewById<ImageView>(R.id.icon).setImageDrawable(it)
            findViewById<ImageView>(R.id.icon).visibility = View.VISIBLE
            // Sets the initial gray tint; setDefaultColor at the end of init applies the same
            // color again, along with the stroke and text.
            findViewById<ImageView>(R.id.icon).setColorFilter(resources.getColor(R.color.fg_text_secondary))
        }

        text?.let {
            findViewById<TextView>(R.id.text_view).text = applyCase(it)
        }
        if (maxLines > 0) {
            findViewById<TextView>(R.id.text_view).maxLines = maxLines
        }

        if (textSize > 0f) {
            // Uses the PX unit because textSize was converted to pixels when it was read; passing
            // SP here would scale it twice.
            findViewById<TextView>(R.id.text_view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }

        setDefaultColor()
    }

    /**
     * Handles taps: checking always applies, but unchecking is ignored unless toggleable, so a
     * non-toggleable button stays checked and keeps the active color.
     */
    private fun setButtonState(isChecked: Boolean) {
        if (isChecked) {
            checked = isChecked
            setColor(activeColor)
        } else {
            if (toggleable) {
                checked = isChecked
                setDefaultColor()
            }
        }
    }

    private fun setColor(newColor: Int) {
        // The holder's background must be a GradientDrawable or this cast throws; only its stroke
        // changes, so the fill stays as the layout defines it.
        val background: GradientDrawable = findViewById<ConstraintLayout>(R.id.button_holder).background as GradientDrawable
        background.setStroke(resources.getDimension(R.dimen.outlined_button_stroke_width).toInt(), newColor)
        findViewById<ImageView>(R.id.icon).setColorFilter(newColor)
        findViewById<TextView>(R.id.text_view).setTextColor(newColor)
    }

    /**
     * Changes state from code; unlike a tap, it can uncheck a non-toggleable button, and it does
     * not call the listener.
     */
    fun setChecked(isChecked: Boolean) {
        checked = isChecked

        if (checked) {
            setColor(activeColor)
        } else {
            setDefaultColor()
        }
    }

    fun setDefaultColor() {
        setColor(resources.getColor(R.color.fg_text_secondary))
    }

    /**
     * Uppercases with the device's default locale only when allCaps was set; init and setText both
     * pass text through it.
     */
    fun applyCase(textToUpper: String) = if (allCaps) textToUpper.uppercase(Locale.getDefault()) else textToUpper

    /**
     * Stores the color without repainting, so it shows the next time the button becomes checked.
     */
    fun setActiveColor(newColor: Int) {
        this.activeColor = newColor
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckChangedListener) {
        this.onCheckChangedListener = onCheckedChangeListener

        // No click handler exists until this runs, so taps do nothing before a listener is set.
        // Example: with toggleable off and the button checked, a tap calls setButtonState(false),
        // which leaves checked true, so the listener receives true again.
        findViewById<ConstraintLayout>(R.id.button_holder).setOnClickListener {
            setButtonState(!checked)
            onCheckedChangeListener.onCheckChanged(checked)
        }
    }

    fun setText(newText: String) {
        findViewById<TextView>(R.id.text_view).text = applyCase(newText)
    }

    interface OnCheckChangedListener {
        fun onCheckChanged(checked: Boolean)
    }

    companion object {
        /** A tap on the button holder, as the click listener set in setOnCheckedChangeListener handles it. */
        fun onButtonClicked(button: SelectableOutlinedImageButton, listener: OnCheckChangedListener, view: View) {
            button.setButtonState(!button.checked)
            listener.onCheckChanged(button.checked)
        }
    }
}

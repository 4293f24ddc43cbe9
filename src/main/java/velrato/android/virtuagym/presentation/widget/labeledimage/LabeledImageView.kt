/*
 * Compound vertical view that inflates an icon, a value text and a label text, and fills them from
 * XML attributes or from the setters. The init block sets the first content, and
 * onAttachedToWindow sets orientation, gravity and layout params again on each attach.
 */
package velrato.android.virtuagym.presentation.widget.labeledimage

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import velrato.android.common.extensions.capitalize
import velrato.android.common.extensions.getStyleable
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * View to show an image, paired with a label and value.
 */
class LabeledImageView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {
    init {
        inflate(R.layout.widget_labeled_image_view, true)

        // Icon, value and label are read from the styleable attributes here, so content declared
        // in XML shows before any setter runs.
        attrs.getStyleable(context, R.styleable.LabeledImageView) {
            findViewById<BrandAwareImageView>(androidx.media.R.id.icon).setImageDrawable(getDrawable(R.styleable.LabeledImageView_labeledImageIcon))
            setValue(getString(R.styleable.LabeledImageView_labeledImageValue))
            setLabel(getString(R.styleable.LabeledImageView_labeledImageLabel))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        orientation = VERTICAL
        // Width 0 with weight 1 gives each such view an equal share of a horizontal LinearLayout
        // parent. These params replace any set from XML on every attach.
        layoutParams = LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT,
            1.0f
        )
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun setIcon(
        @DrawableRes iconResId: Int,
    ) {
        findViewById<BrandAwareImageView>(androidx.media.R.id.icon).setImageResource(iconResId)
    }

    fun setLabel(
        label: String?,
    ) {
        // The label is capitalized before display. A null label skips capitalize and sets null
        // text, which leaves the view empty.
        findViewById<TextView>(R.id.label).text = label?.capitalize()
    }

    fun setValue(
        value: String?,
    ) {
        findViewById<TextView>(R.id.value).text = value
    }

    fun setValue(
        @StringRes resId: Int,
    ) {
        findViewById<TextView>(R.id.value).text = resources.getString(resId)
    }
}

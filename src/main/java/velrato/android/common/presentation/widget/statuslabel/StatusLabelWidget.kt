/*
 * Inflates the label into a horizontal row. statusColor tints both the text and the icon, and
 * statusIcon sets the icon and hides it for 0. show and animateStateChange both make the widget
 * visible, and animateStateChange also fades it in from transparent.
 */
package velrato.android.common.presentation.widget.statuslabel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * A label with an optional icon whose colour tells the kind of status; hidden until shown.
 */
class StatusLabelWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    enum class StatusColor(@ColorRes val colorResId: Int) {
        NEUTRAL(R.color.fg_text_tertiary),
        POSITIVE(R.color.status_positive)
    }

    /**
     * The default is not applied through the setter, so until a colour is set, the text and icon
     * keep the layout's colours.
     */
    var statusColor: StatusColor = StatusColor.NEUTRAL
        /**
         * Renamed on the JVM because the property setter would otherwise clash with the
         * setStatusColor function below.
         */
        @JvmName("applyStatusColor")
        set(value) {
            field = value
            val color = ContextCompat.getColor(context, value.colorResId)
            findViewById<TextView>(R.id.status_label_text).setTextColor(color)
            findViewById<ImageView>(R.id.status_icon).setColorFilter(color)
        }

    @DrawableRes
    var statusIcon: Int = 0
        set(value) {
            field = value
            val icon = findViewById<ImageView>(R.id.status_icon)
            icon.setImageResource(value)
            // A resource id of 0 means no icon.
            icon.visibility = if (value == 0) View.GONE else View.VISIBLE
        }

    init {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.widget_status_label, this)
    }

    fun setStatusColor(statusColor: StatusColor) {
        this.statusColor = statusColor
    }

    fun setLabelText(text: String) {
        findViewById<TextView>(R.id.status_label_text).text = text
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun animateStateChange() {
        alpha = 0f
        show()
        animate().alpha(1f).start()
    }
}

/*
 * Shows one settings row with a title, an optional subtitle and a divider, all read from layout
 * attributes at inflation. enable and disable switch clickability and dim both texts, and the
 * setters replace the text after inflation.
 */
package velrato.android.virtuagym.presentation.widget.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.getStyleable
import velrato.android.virtuagym.pro.lasalle45.R

class SettingsItemView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var subtitle: String? = null
    private var title: String? = null
    private var showDivider: Boolean = false

    init {
                attrs.getStyleable(context, R.styleable.SettingsItemView) {
            title = getString(R.styleable.SettingsItemView_settingsItemTitle)
            subtitle = getString(R.styleable.SettingsItemView_settingsItemSubtitle)
            // Defaults to true, so the divider shows unless the attribute turns it off.
            showDivider = getBoolean(R.styleable.SettingsItemView_settingsItemShowDivider, true)
        }

        inflate(context, R.layout.widget_settings_item, this)

        // Set even when the attribute is missing, which leaves the title empty.
        findViewById<TextView>(R.id.title).text = title

        // Goes through setSubtitle so the subtitle view is also made visible.
        subtitle?.let { setSubtitle(it) }

        if (showDivider) {
            findViewById<View>(R.id.divider).setVisible()
        } else {
            findViewById<View>(R.id.divider).setInvisible()
        }
    }

    /**
     * Stops clicks by making the row non-clickable and dims title and subtitle to 25%; setting a
     * click listener afterwards makes a View clickable again.
     */
    fun disable() {
        isClickable = false
        findViewById<TextView>(R.id.title).alpha = 0.25f
        findViewById<TextView>(R.id.subtitle).alpha = 0.25f
    }

    fun enable() {
        isClickable = true
        findViewById<TextView>(R.id.title).alpha = 1f
        findViewById<TextView>(R.id.subtitle).alpha = 1f
    }

    fun setSubtitle(subtitle: String) {
        findViewById<TextView>(R.id.subtitle).text = subtitle
        findViewById<TextView>(R.id.subtitle).setVisible()
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.title).setVisible()
    }
}

package velrato.android.virtuagym.presentation.widget.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * A settings header with a title and a subtitle, each as many lines as its text needs (as a settings row shows them).
 */
class SettingsHeaderView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.widget_settings_item, this)
    }

    var title: CharSequence
        get() = findViewById<TextView>(R.id.title).text
        set(value) {
            findViewById<TextView>(R.id.title).text = value
        }

    fun setSubtitle(subtitle: String) {
        findViewById<TextView>(R.id.subtitle).text = subtitle
    }
}

/*
 * A vertical column of text lines that setData rebuilds from scratch each time; an empty services
 * list leaves no children, and a null text gives a blank line.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.services

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** The services a club offers, one line each. */
class ClubServicesCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setData(item: ClubServicesItem) {
        removeAllViews()
        item.services.forEach { service -> addView(TextView(context).apply { text = service.text }) }
    }
}

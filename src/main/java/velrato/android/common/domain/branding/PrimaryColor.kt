/*
 * Supplies the club's primary color in one of two ways. currentColor calls the lambda given at
 * construction each time it is asked. resolveColor reads a stored color from preferences and falls
 * back to the action bar color resource.
 */
package velrato.android.common.domain.branding

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

class PrimaryColor(val getColor: () -> Int) : Color() {

    companion object {
        fun resolveColor(c: Context): Int {
            val storedColor = VelratoAppBase.prefs.getInt("primary_club.gradient_start", -1)
            // -1 is the marker for no stored value.
            if (storedColor == -1) {
                return ResourcesCompat.getColor(c.resources, R.color.bg_action_bar, null)
            }
            // only the RGB part is used, written as a six-digit hex color
            val hexColor = String.format("#%06X", storedColor and 0xffffff)
            return android.graphics.Color.parseColor(hexColor)
        }
    }

    override fun currentColor(): Int {
        return getColor.invoke()
    }
}

/*
 * Resolves the accent color from preferences, falling back to a color resource. An instance reads
 * its value lazily through the given function.
 */
package velrato.android.common.domain.branding

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

class AccentColor(val getColor: () -> Int) : Color() {

    companion object {
        fun resolveColor(c: Context): Int {
            val storedColor = VelratoAppBase.prefs.getInt("primary_club.accent_color", -1)
            // -1 means nothing is stored, so the default accent resource is used.
            if (storedColor == -1) {
                return ResourcesCompat.getColor(c.resources, R.color.accent_default, null)
            }
            // Forces the alpha byte to full; for example, a stored 0x336699 becomes 0xFF336699.
            return storedColor or 0xff000000.toInt()
        }
    }

    override fun currentColor(): Int = getColor.invoke()
}

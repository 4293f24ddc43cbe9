/*
 * Derives a dark variant of the primary color. An instance reads its value lazily through the
 * given function.
 */
package velrato.android.common.domain.branding

import android.content.Context
import androidx.core.graphics.ColorUtils

class PrimaryDarkColor(val getColor: () -> Int) : Color() {

    companion object {
        /**
         * Mixes 20% black into the primary color; for example, a channel of 200 becomes 160.
         */
        fun resolveColor(c: Context): Int = ColorUtils.blendARGB(PrimaryColor.resolveColor(c), android.graphics.Color.BLACK, 0.2f)
    }

    override fun currentColor(): Int = getColor.invoke()
}

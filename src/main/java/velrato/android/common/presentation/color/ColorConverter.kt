package velrato.android.common.presentation.color

import androidx.annotation.IntRange
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

object ColorConverter {

    /**
     * Returns a color int that consists of a provided base color and alpha from 0 to 100 %.
     */
    fun withAlpha(color: Int, @IntRange(from = 0, to = 100) alpha: Int): Int {
        // Scales the 0–100 percentage to the 0–255 alpha channel, for example 50 becomes 127.5,
        // rounded to 128.
        return ColorUtils.setAlphaComponent(color, (alpha * 2.55f).roundToInt())
    }
}

/*
 * Holds enter and exit animation resource pairs; the second entry uses the mirrored resources of
 * the first, reversing its motion.
 */
package velrato.android.common.presentation.navigation

import androidx.annotation.AnimRes
import androidx.annotation.StyleRes
import velrato.android.virtuagym.pro.lasalle45.R

enum class ActivityTransition(
    @AnimRes @StyleRes val enterAnim: Int,
    @AnimRes @StyleRes val exitAnim: Int
) {
    PUSH_IN_FROM_RIGHT(
        R.anim.push_in_from_right,
        R.anim.push_out_to_background_right
    ),
    PUSH_OUT_FROM_RIGHT(
        R.anim.push_in_from_background_right,
        R.anim.push_out_to_right
    )
}

package velrato.android.features.zallafen.domain.model.onyx.model

import velrato.android.virtuagym.pro.lasalle45.R

/**
 * The activity level the scale's user profile holds; stored by [id] (0 is sent when none is). No
 * caller names its values: low, moderate and high are chosen here.
 */
enum class ZallaFenOnyxActivityLevel(val id: Int, val activityLevelResId: Int) {
    LOW(1, R.string.onyx_activity_level_low),
    MODERATE(2, R.string.onyx_activity_level_moderate),
    HIGH(3, R.string.onyx_activity_level_high);
}

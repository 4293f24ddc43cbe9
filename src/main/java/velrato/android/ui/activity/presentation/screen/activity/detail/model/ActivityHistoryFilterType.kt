/*
 * Lists the activity history filter kinds, each paired with a string resource id for its label.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.model

import velrato.android.virtuagym.pro.lasalle45.R

enum class ActivityHistoryFilterType(val nameId: Int) {
    DURATION(nameId = R.string.duration),
    MAX_WEIGHT(nameId = R.string.max_weight),
    MAX_SECONDS(nameId = R.string.max_seconds),
    MAX_REPS(nameId = R.string.max_reps),
}

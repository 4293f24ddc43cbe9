/*
 * Weight units, each with a display-name string resource and a short label.
 */
package velrato.android.common.data.unit

import velrato.android.virtuagym.pro.lasalle45.R

enum class WeightUnit(val nameResId: Int, val initial: String) {
    KG(R.string.kg, "kg"),
    LBS(R.string.lbs, "lbs")
}

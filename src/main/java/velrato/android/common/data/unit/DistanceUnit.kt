/*
 * Distance units, each with a display-name string resource and a short label.
 */
package velrato.android.common.data.unit

import velrato.android.virtuagym.pro.lasalle45.R

enum class DistanceUnit(val nameResId: Int, val initial: String) {
    KM(R.string.km, "km"),
    MILES(R.string.miles, "mi")
}

/*
 * Speed units, each with a display-name string resource and a short label.
 */
package velrato.android.common.data.unit

import velrato.android.virtuagym.pro.lasalle45.R

enum class VelocityUnit(val nameResId: Int, val initial: String) {
    KMH(R.string.kmh, "kmh"),
    MPH(R.string.mph, "mph")
}

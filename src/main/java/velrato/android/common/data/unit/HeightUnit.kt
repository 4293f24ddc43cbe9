/*
 * Height units, each with a display-name string resource and a short label.
 */
package velrato.android.common.data.unit

import velrato.android.virtuagym.pro.lasalle45.R

enum class HeightUnit(val nameResId: Int, val initial: String) {
    CM(R.string.cm, "cm"),
    INCH(R.string.inch, "inch")
}

/*
 * Lists the physical conditions a user can pick. Each one has a stored key, a display string and
 * two scaling factors, and NORMAL sets both factors to 1.0.
 */
package velrato.android.common.presentation.widget.dialog.physicalcondition

import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.lasalle45.R

enum class PhysicalCondition (val technicalName: String, @StringRes val nameResId: Int, val bmrFactor: Double, val palFactor: Double) {
    NORMAL("normal", R.string.physical_normal, 1.0, 1.0),
    WHEELCHAIR("wheelchair", R.string.physical_wheelchair, 0.85, 0.77)
}

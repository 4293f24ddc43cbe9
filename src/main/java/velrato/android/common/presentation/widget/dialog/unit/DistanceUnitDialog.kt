/*
 * Shows a single-choice dialog of kilometres and miles with the current unit pre-checked, and
 * hands the picked unit to a DistanceSelectedListener. The units list supplies both the labels and
 * the position-to-unit lookup, so one order serves both.
 */
package velrato.android.common.presentation.widget.dialog.unit

import android.content.Context
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog
import velrato.android.virtuagym.pro.lasalle45.R

class DistanceUnitDialog(context: Context,
                         private val selectedUnit: DistanceUnit,
                         val distanceSelectedListener: DistanceSelectedListener)
    : RadioGroupDialog(context), RadioGroupDialog.Listener {

    private val units = listOf(DistanceUnit.KM, DistanceUnit.MILES)

    init {
        setTitle(R.string.settings_label_option_distance_unit)
        listener = this
    }

    /**
     * Position indexes straight into units, so position 1 yields MILES.
     */
    override fun onOptionSelected(position: Int) {
        distanceSelectedListener.onDistanceUnitSelected(units[position])
    }

    override fun setupContentViews() {
        super.setupContentViews()
        // indexOf gives -1 when selectedUnit is neither KM nor MILES.
        setCheckedOption(units.indexOf(selectedUnit))
    }

    /**
     * Labels are rebuilt from units on every read and assignments are dropped, so the options
     * always follow the order of units.
     */
    override var options: MutableList<String>
        get() = units.map { context.getString(it.nameResId) }.toMutableList()
        set(value) {}

    interface DistanceSelectedListener {
        fun onDistanceUnitSelected(unit: DistanceUnit)
    }
}

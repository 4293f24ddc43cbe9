/*
 * Shows a single-choice dialog of kilograms and pounds with the current unit pre-checked, and
 * passes the chosen unit to a WeightSelectedListener. Labels and the position lookup both come
 * from units, so they stay aligned.
 */
package velrato.android.common.presentation.widget.dialog.unit

import android.content.Context
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog
import velrato.android.virtuagym.pro.lasalle45.R

class WeightUnitDialog(context: Context,
                       private val selectedUnit: WeightUnit,
                       val weightSelectedListener: WeightSelectedListener)
    : RadioGroupDialog(context), RadioGroupDialog.Listener {

    private val units = listOf(WeightUnit.KG, WeightUnit.LBS)

    init {
        setTitle(R.string.settings_label_option_weight_unit)
        listener = this
    }

    /**
     * Position indexes into units, so position 0 yields KG.
     */
    override fun onOptionSelected(position: Int) {
        weightSelectedListener.onWeightUnitSelected(units[position])
    }

    override fun setupContentViews() {
        super.setupContentViews()
        // indexOf returns -1 if selectedUnit is neither KG nor LBS.
        setCheckedOption(units.indexOf(selectedUnit))
    }

    /**
     * Recomputed from units on each read; assigned values are ignored.
     */
    override var options: MutableList<String>
        get() = units.map { context.getString(it.nameResId) }.toMutableList()
        set(value) {}

    interface WeightSelectedListener {
        fun onWeightUnitSelected(unit: WeightUnit)
    }
}

/*
 * Dialog that edits a float with an IncrementPicker. The range, start value, unit and increment
 * are stored first and applied to the picker in setupContentViews, so they must be set before the
 * content views are built. getValue reads the picker directly.
 */
package velrato.android.common.presentation.widget.dialog.unit

import android.content.Context
import android.widget.TextView
import velrato.android.common.presentation.widget.dialog.ValueFloatDialog
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.common.presentation.widget.picker.IncrementPicker
import velrato.android.common.presentation.widget.picker.formatter.IncrementFormatter
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Picks a value between minValue and maxValue in steps of the increment, with the unit beside it.
 */
open class UnitPickerDialog(context: Context) : OkCancelDialog(context), ValueFloatDialog {

    var minValue = 0
    var maxValue = 100
    /**
     * Stores the start value only; the picker receives it in setupContentViews.
     */
    var initialValue = 0f
    private var unit: String? = null
    private var increment = Increment.createDefault()

    override fun getContentLayoutId(): Int = R.layout.dialog_unit_picker

    fun setUnit(unit: String?) {
        this.unit = unit
    }

    fun setIncrement(increment: Increment) {
        this.increment = increment
    }

    fun getPicker(): IncrementPicker = findViewById(R.id.picker)

    override fun setValue(value: Float) {
        initialValue = value
    }

    /**
     * Reads the picker's current input, so it needs the content views to exist.
     */
    override fun getValue(): Float = getPicker().getInputValue()

    override fun setupContentViews() {
        getPicker().apply {
            setIncrement(increment)
            // The picker holds steps; the formatter shows (and lets one type) the value itself.
            setFormatter(IncrementFormatter(increment))
            // Qualified so that the dialog's fields are read, not members of the picker, which is
            // the receiver inside apply.
            setMinValue(this@UnitPickerDialog.minValue)
            setMaxValue(this@UnitPickerDialog.maxValue)
            setValue(initialValue)
        }
        // A null unit leaves the label empty.
        findViewById<TextView>(R.id.unit).text = unit
    }
}

/*
 * Picker for a height in centimetres, values 30 to 250, each labeled through
 * UnitIncrementFormatter with the localized cm string and the default Increment.
 */
package velrato.android.common.presentation.widget.picker.height

import android.content.Context
import android.util.AttributeSet
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.common.presentation.widget.picker.IncrementPicker
import velrato.android.common.presentation.widget.picker.formatter.UnitIncrementFormatter
import velrato.android.virtuagym.pro.lasalle45.R

class HeightMetricPicker(context: Context, attributeSet: AttributeSet) : IncrementPicker(context, attributeSet) {

    init {
        // Each label is the selected value times the increment, formatted with the increment's
        // pattern in the default locale, then a space and the unit.
        setFormatter(UnitIncrementFormatter(context.getString(R.string.cm), Increment.createDefault()))
        minValue = 30
        maxValue = 250
        // The increment is set again here although the formatter already holds
        // Increment.createDefault().
        setIncrement(Increment.createDefault())
    }

}

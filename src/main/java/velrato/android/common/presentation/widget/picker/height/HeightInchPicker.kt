/*
 * Picker for the inches part of a height, values 0 to 11, each labeled through
 * UnitIncrementFormatter with the localized short inch unit and the default Increment.
 */
package velrato.android.common.presentation.widget.picker.height

import android.content.Context
import android.util.AttributeSet
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.common.presentation.widget.picker.IncrementPicker
import velrato.android.common.presentation.widget.picker.formatter.UnitIncrementFormatter
import velrato.android.virtuagym.pro.lasalle45.R

class HeightInchPicker(context: Context, attrs: AttributeSet) : IncrementPicker(context, attrs) {

    init {
        setFormatter(UnitIncrementFormatter(context.getString(R.string.length_imperial_inch_veryshort), Increment.createDefault()))
        minValue = 0
        // Eleven is the top value because twelve inches would make a whole foot.
        maxValue = 11
    }

}

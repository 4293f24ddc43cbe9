/*
 * Picker for the feet part of a height, values 4 to 7, each labeled through UnitIncrementFormatter
 * with the localized short feet unit and the default Increment.
 */
package velrato.android.common.presentation.widget.picker.height

import android.content.Context
import android.util.AttributeSet
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.common.presentation.widget.picker.IncrementPicker
import velrato.android.common.presentation.widget.picker.formatter.UnitIncrementFormatter
import velrato.android.virtuagym.pro.lasalle45.R

class HeightFeetPicker(context: Context, attrs: AttributeSet) : IncrementPicker(context, attrs) {

    init {
        setFormatter(UnitIncrementFormatter(context.getString(R.string.length_imperial_feet_veryshort), Increment.createDefault()))
        // Unlike the duration pickers, the lower bound is raised from 0, so fewer than 4 feet
        // cannot be picked.
        minValue = 4
        maxValue = 7
    }

}

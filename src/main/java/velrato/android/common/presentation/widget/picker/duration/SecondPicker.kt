/*
 * Picker for seconds with selectable values 0 to 59, each labeled through UnitIncrementFormatter
 * with the localized short seconds unit and the default Increment.
 */
package velrato.android.common.presentation.widget.picker.duration

import android.content.Context
import android.util.AttributeSet
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.common.presentation.widget.picker.IncrementPicker
import velrato.android.common.presentation.widget.picker.formatter.UnitIncrementFormatter
import velrato.android.virtuagym.pro.lasalle45.R

class SecondPicker(context: Context, attrs: AttributeSet?) : IncrementPicker(context, attrs) {

    init {
        setFormatter(UnitIncrementFormatter(context.getString(R.string.duration_seconds_veryshort), Increment.createDefault()))
        // Only the upper bound is set; the lower bound stays at NumberPicker's default of 0.
        maxValue = 59
    }

}

package velrato.android.common.presentation.widget.picker.duration

import android.content.Context
import android.util.AttributeSet
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.common.presentation.widget.picker.IncrementPicker
import velrato.android.common.presentation.widget.picker.formatter.UnitIncrementFormatter
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Displays a picker of 0-99, which can be interpreted as hundredths of a second.
 *
 * @param context The context.
 * @param attrs An [AttributeSet] that can be retrieved from the context.
 */
class HundredthOfSecondPicker(context: Context, attrs: AttributeSet?) : IncrementPicker(context, attrs) {

    /**
     * The default increment is assumed to map each index straight to its value, giving labels 0 to
     * 99 hundredths.
     */
    init {
        setFormatter(UnitIncrementFormatter(context.getString(R.string.duration_hundredth_seconds_veryshort), Increment.createDefault()))
        maxValue = 99
    }

}

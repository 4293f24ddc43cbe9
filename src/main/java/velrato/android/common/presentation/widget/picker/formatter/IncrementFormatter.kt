package velrato.android.common.presentation.widget.picker.formatter

import android.widget.NumberPicker
import velrato.android.common.data.Language
import velrato.android.common.presentation.widget.picker.Increment

/**
 * A formatter that formats incremental numbers to display them in a [NumberPicker].
 *
 * @param increment The increment options used for this formatter.
 */
open class IncrementFormatter(val increment: Increment) : NumberPicker.Formatter {

    /**
     * Shows value times step. For example, with step 5 and pattern "%d", index 3 is shown as "15".
     */
    override fun format(value: Int): String {
        val multiplier = value * increment.increment
        // The app's locale decides the number format, such as digit characters or the decimal
        // separator.
        return String.format(Language.getDefaultLocale(), increment.format, multiplier)
    }

}

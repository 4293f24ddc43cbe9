/*
 * Accepts an edit only if the whole resulting text still fits a number pattern with bounded digits
 * before and after a '.' or ',' separator.
 */
package velrato.android.common.presentation.widget.edittext

import android.text.InputFilter
import android.text.Spanned

class DecimalInputFilter(var maxDigitsBeforeDecimalPoint: Int, var maxDigitsAfterDecimalPoint: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        var changed = StringBuilder(dest)
            .replace(dstart, dend, source.subSequence(start, end).toString())

        // With limits 3 and 2, "123,45" and ".5" match, "1234" does not.
        val regex = "(([0-9]{1})([0-9]{0,${maxDigitsBeforeDecimalPoint-1}})?)?([\\.,][0-9]{0,$maxDigitsAfterDecimalPoint})?"

        if (!changed.toString().matches(regex.toRegex())) {
            // A rejected deletion returns the removed text so it stays; a rejected insertion
            // returns empty.
            return if (source.isEmpty()) {
                dest.subSequence(dstart, dend)
            } else {
                ""
            }
        }

        return null
    }
}

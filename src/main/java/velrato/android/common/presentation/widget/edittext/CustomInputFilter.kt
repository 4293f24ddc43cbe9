/*
 * Filters text typed or pasted into a field one character at a time by InputFilterType, dropping
 * disallowed characters and changing case for emails and bank accounts. Following the InputFilter
 * contract, returning null keeps the source as is, and any other return replaces it.
 */
package velrato.android.common.presentation.widget.edittext

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

/**
 * Tries to filter characters that shouldn't be entered.
 */
class CustomInputFilter(var filterType: InputFilterType) : InputFilter {
    private val asciiLimit = 127

    private val emailSymbols =
        arrayListOf('!', '#', '$', '%', '&', '‘', '*', '+', '-', '/', '=', '?', '^', '_', '.', '{', '|', '}', '~', '@')

    private val extendedSymbols =
        arrayListOf('!', '#', '$', '%', '&', '‘', '*', '+', '-', '/', '=', '?', '^', '_', '.', '{', '|', '}', '~', '@', ':', ';', ',', '.', '"', '\'', '(', ')', '£', '€')

    private val clientNameSymbols =
        arrayListOf('.', '-', '\'', '‘')

    /**
     * True for every non-letter and for letters with a code of 127 or less, so it rejects only
     * letters outside ASCII, such as é.
     */
    private fun isAllowedChar(char: Char) = !char.isLetter() || char.code <= asciiLimit

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // Sized to the inserted range, the most that can survive.
        val filtered = StringBuilder(end - start)

        // Unchanged until proven otherwise
        var unchanged = true
        for (i in start until end) {
            var char = source[i]
            val keepOriginal = when (filterType) {
                InputFilterType.BUSINESS,
                InputFilterType.NO_EMOJI -> char.isLetterOrDigit() || Character.isSpaceChar(char) || extendedSymbols.contains(char)
                // Example: "Ab1é" keeps 'A', 'b' and '1' but drops 'é', and 'A' is lowered below,
                // giving "ab1".
                InputFilterType.EMAIL -> isAllowedChar(char) && (char.isLetterOrDigit() || emailSymbols.contains(char))
                InputFilterType.BUSINESS_CLIENT_NAME -> char.isLetterOrDigit() || Character.isSpaceChar(char) || clientNameSymbols.contains(char)
                // Only ASCII letters and digits pass; lowercase ones are upper-cased below, so
                // "de12" becomes "DE12".
                InputFilterType.BANK_ACCOUNT -> isAllowedChar(char) && char.isLetterOrDigit()
                InputFilterType.ASCII -> isAllowedChar(char)
            }
            if (keepOriginal) {
                if (filterType == InputFilterType.BANK_ACCOUNT && char.isLowerCase()) {
                    unchanged = false
                    char = char.toUpperCase()
                }

                if (filterType == InputFilterType.EMAIL && char.isUpperCase()) {
                    unchanged = false
                    char = char.toLowerCase()
                }

                filtered.append(char)
            } else {
                unchanged = false
            }
        }

        return if (unchanged) {
            null
        } else {
            // A source that carries spans gets them copied onto the new text, so styling is not
            // lost.
            if (source is Spanned) {
                val sp = SpannableString(filtered)
                TextUtils.copySpansFrom(source, start, filtered.length, null, sp, 0)
                sp
            } else {
                filtered
            }
        }
    }
}

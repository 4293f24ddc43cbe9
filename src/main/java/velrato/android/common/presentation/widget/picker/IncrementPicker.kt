/*
 * Maps a float range onto the integer steps of a NumberPicker. Minimum, maximum and value are kept
 * in real units, and refresh() divides them by the increment to set the base picker's min, max and
 * value. Every setter stores its field and then calls refresh(), so the base picker follows the
 * latest state. Typed text is normalized, snapped to the nearest increment and clamped by
 * getInputValue(), and onFocusChange commits it when focus leaves.
 */
package velrato.android.common.presentation.widget.picker

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.NumberPicker
import velrato.android.common.presentation.widget.picker.base.BrandAwareNumberPicker
import kotlin.math.roundToInt

/**
 * A [NumberPicker] which has additional features, e.g.:
 * - decimal support
 * - configurable value increment
 */
open class IncrementPicker(context: Context?, attrs: AttributeSet?) :
        BrandAwareNumberPicker(context, attrs), View.OnFocusChangeListener {

    /**
     * These bounds are in real units, not step indices; refresh() converts them.
     */
    private var minimum = 0
    private var maximum = 0
    private var value = 0f
    private var increment = Increment.createDefault()

    /**
     * Assumes the picker's first child is its EditText; the cast throws otherwise.
     */
    private val editText: EditText = getChildAt(0) as EditText

    init {
        isFocusableInTouchMode = true
        editText.onFocusChangeListener = this

        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // The watcher keeps at most one decimal separator in the text.
        editText.addTextChangedListener(DuplicateDecimalSeparatorWatcher())
    }

    fun setIncrement(increment: Increment) {
        this.increment = increment
        refresh()
    }

    fun refresh() {
        // Example: with increment 0.5, minimum 5 becomes step 10 and maximum 20 becomes step 40.
        super.setMinValue(Math.floor(minimum / increment.increment.toDouble()).toInt())
        super.setMaxValue(Math.floor(maximum / increment.increment.toDouble()).toInt())

        // roundToInt throws on NaN, so a NaN value or increment falls back to step 0.
        val valueToRound = if (value.isNaN() || increment.increment.isNaN()) {
            0
        } else {
            (value / increment.increment).roundToInt()
        }

        super.setValue(valueToRound)

        // Whole-number increments accept digits only, while fractional ones also accept dot and
        // comma.
        editText.keyListener = if (increment.increment % 1 == 0f) {
            DigitsKeyListener.getInstance("0123456789")
        } else {
            DigitsKeyListener.getInstance("0123456789.,")
        }
    }

    /**
     * Returns the step index, not the real value.
     */
    @Deprecated("Use getInputValue()")
    override fun getValue() = super.getValue()

    fun getInputValue(): Float {
        var displayedValue = try {
            val enteredValue = getEditTextValue().toFloat()
            // Example: increment 0.5 and text "2.3" give 2.3 / 0.5 = 4.6, which rounds to 5 and
            // returns 2.5.
            increment.increment * (enteredValue / increment.increment).roundToInt()
        } catch (e: NumberFormatException) {
            value
        }

        // Clamps to the real-unit bounds after snapping.
        if (displayedValue > maximum) {
            displayedValue = maximum.toFloat()
        }
        if (displayedValue < minimum) {
            displayedValue = minimum.toFloat()
        }
        return displayedValue
    }

    private fun getEditTextValue(): String {
        // The comma becomes a dot, so toFloat accepts either separator.
        val stringValue = editText.text.toString().replace(",", ".")
        return removeNonNumeric(stringValue)
    }

    private fun removeNonNumeric(value: String): String {
        // Using a [] enclosed character group will take the regex to remove anything not from that set
        val noNonNumbersRegex = Regex("[^\\d.]")
        return value.replace(noNonNumbersRegex, "")
    }

    private fun setEditTextValue(editorValue: Float) {
        if (textFormatter == null) {
            editText.setText(editorValue.toString())
        } else {
            // The formatter receives the step index, the same number the base picker displays.
            editText.setText(textFormatter!!.format((editorValue / increment.increment).roundToInt()))
        }
    }

    /**
     * Gaining focus stores the value and selects the text for overwriting; losing focus commits it
     * and hides the keyboard.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {

        val parsedValue: Float = getInputValue()

        if (hasFocus) {
            // Only the field is set here, without refresh(), so the base picker updates when focus
            // is lost.
            value = parsedValue
            editText.selectAll()
        } else {
            // setValue refreshes the base picker first, then the text is rewritten in its
            // normalized form.
            setValue(parsedValue)
            setEditTextValue(parsedValue)

            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    override fun setMaxValue(value: Int) {
        maximum = value
        refresh()
    }

    override fun setMinValue(value: Int) {
        minimum = value
        refresh()
    }

    fun setValue(value: Float) {
        this.value = value
        refresh()
    }

    /**
     * A text changed listener that just makes sure there is not more than one decimal separator in the edit text.
     * A decimal separator is either a comma or a dot.
     */
    inner class DuplicateDecimalSeparatorWatcher : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            // Do nothing
        }

        @Suppress("EmptyFunctionBlock")
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Do nothing
        }

        override fun afterTextChanged(editable: Editable) {
            val enteredText = editable.toString()
            val commasInInput = countChar(enteredText, ',')
            val dotsInInput = countChar(enteredText, '.')

            // Example: typing a comma after "1.2" gives two separators, so the last character is
            // deleted and "1.2" remains.
            if (commasInInput + dotsInInput > 1) {
                val length = enteredText.length
                val lastCharIndex = length - 1
                editable.delete(lastCharIndex, length)
            }
        }

        /**
         * Counts every occurrence of char in string.
         */
        fun countChar(string: String, char: Char): Int {
            var count = 0
            var i = 0

            while (i < string.length) {
                count += if (string[i] == char) 1 else 0
                i++
            }
            return count
        }

    }
}

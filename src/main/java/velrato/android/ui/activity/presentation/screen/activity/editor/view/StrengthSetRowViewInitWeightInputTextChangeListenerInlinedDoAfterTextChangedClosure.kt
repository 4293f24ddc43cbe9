/*
 * Watches the weight input and reports each parsable edit to the row's listener as a new weight in
 * the set's current unit. Values are first clamped to the range 0 to 999.9. Only afterTextChanged
 * does any work.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor.view

import androidx.appcompat.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher

import velrato.android.common.data.unit.Weight
import velrato.android.common.extensions.formatDecimal
import velrato.android.virtuagym.pro.lasalle45.R

class StrengthSetRowViewInitWeightInputTextChangeListenerInlinedDoAfterTextChangedClosure(
    private val rowView: StrengthSetRowView
) : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            try {
                // Empty text, a lone minus sign or a lone dot throws NumberFormatException here,
                // so no weight is reported for them.
                var weight = it.toString().toFloat()

                // Out-of-range input is rewritten in the field as well as clamped. For example,
                // typing 1200 leaves the formatted 999.9 in the field and reports 999.9. The text
                // is set through setTextWithoutListener with the row's weightTextWatcher.
                if (weight > 999.9f) {
                    val maximum = formatDecimal(999.9f)
                    with(rowView) {
                        findViewById<AppCompatEditText>(R.id.weight_input).setTextWithoutListener(maximum, weightTextWatcher)
                    }
                    weight = 999.9f
                } else if (weight < 0) {
                    val zeroWeight = formatDecimal(0f)
                    with(rowView) {
                        findViewById<AppCompatEditText>(R.id.weight_input).setTextWithoutListener(zeroWeight, weightTextWatcher)
                    }
                    weight = 0f
                }

                rowView.listener?.onWeightChanged(
                    position = rowView.position,
                    newWeight = Weight(weight, rowView.set.weight.unit)
                )
            } catch (exception: NumberFormatException) {
                // Input that is not a number is ignored.
            }
        }
    }
}

/*
 * A text view that shows an integer amount followed by an optional unit and rebuilds its text
 * whenever either property is set.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.set

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

internal class UnitTextView(context: Context?, attrs: AttributeSet?) : AppCompatTextView(context!!, attrs),
    CounterView {

    /**
     * Sets the text using a given amount; negative amounts are shown as 0.
     *
     * @param amount The amount
     */
    override var amount: Int = 0
        set(amount) {
            // Negative input is stored as 0, so setting -3 displays "0".
            field = if (amount < 0) 0 else amount
            updateText()
        }

    var unit = ""
        set(unit) {
            field = unit

            updateText()
        }

    fun updateText() {
        var textValue = amount.toString()

        // An empty unit adds nothing, so amount 12 shows "12", while unit "s" gives "12 s".
        if (!TextUtils.isEmpty(unit)) {
            textValue += " " + unit
        }

        text = textValue
    }
}

/*
 * Renders one StrengthSet as a tile. setSet writes the reps or seconds count with its unit into
 * the amount view and the weight with its unit name into the weight label, then picks one text
 * colour for both. The layout is inflated in init, so the child views exist before setSet looks
 * them up.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.set

import velrato.android.activity_core.domain.model.activity.set.SetType
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.data.unit.Weight
import velrato.android.virtuagym.pro.lasalle45.R

class StrengthSetView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_set, this, true)

        setBackgroundResource(R.drawable.set)
    }

    fun setSet(set: StrengthSet) {
        setValue(set.reps)
        setUnit(set)
        setWeight(set.weight)

        var textColor = ContextCompat.getColor(context, R.color.fg_text_primary)

        // Zero or negative reps switch both texts to the disabled colour. For example, reps 0 dims
        // the tile and reps 8 keeps the primary colour.
        if (set.reps <= 0) {
            textColor = ContextCompat.getColor(context, R.color.fg_text_disabled)
        }

        findViewById<TextView>(R.id.set_weight).setTextColor(textColor)
        findViewById<UnitTextView>(R.id.set_amount).setTextColor(textColor)
    }

    private fun setValue(amount: Int) {
        findViewById<UnitTextView>(R.id.set_amount).amount = amount
    }

    private fun setUnit(set: StrengthSet) {
        // Only SetType.SECONDS gets the seconds unit string, and every other set type shows the
        // reps unit.
        findViewById<UnitTextView>(R.id.set_amount).unit = resources.getString(if (set.setType == SetType.SECONDS) R.string.activity_strength_unit_seconds else R.string.activity_strength_unit_reps)
    }

    private fun setWeight(weight: Weight) {
        val unitResId = weight.unit.nameResId
        val unitName = resources.getString(unitResId)
        // The value is printed by its own toString, followed by a space and the localized unit
        // name.
        val weightString = "${weight.value} $unitName"
        findViewById<TextView>(R.id.set_weight).setText(weightString)
    }
}

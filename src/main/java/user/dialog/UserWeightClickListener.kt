/*
 * Toggles a weight dialog between kilograms and pounds when clicked in its non-zero mode. Unlike
 * the height toggle, it always converts from the picker of the unit being left, without checking
 * which side was edited. It stores one UserWeight per unit, tagged with the user's local id,
 * before refreshing the pickers and the neutral button.
 */
package user.dialog

import android.view.View
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.presentation.dialog.UserWeightDialogFragment

class UserWeightClickListener(private val fragment: UserWeightDialogFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // The listener is not initialized here, so this access throws.
                fragment.listener
            }
            else -> {
                if (fragment.currentWeightUnit === WeightUnit.KG) {
                    val newUnit = WeightUnit.LBS
                    // Leaving kg: the kg picker is the source, and pounds are derived from it
                    // through the fragment's weightConverter.
                    val valueInKg = fragment.getKgValue()
                    val valueInLbs = fragment.weightConverter.kgToLbs(valueInKg)
                    // localUserId is converted to Long on each toggle for the UserWeight
                    // constructor.
                    val userId = fragment.userDetails.localUserId.toLong()

                    fragment.currentWeightUnit = newUnit
                    fragment.currentWeightInKg = UserWeight(userId, valueInKg, WeightUnit.KG)
                    fragment.currentWeightInLbs = UserWeight(userId, valueInLbs, newUnit)
                    fragment.updatePickers()
                } else {
                    val newUnit = WeightUnit.KG
                    // Leaving lbs: the pounds picker is the source, so each toggle recomputes the
                    // other unit from what is currently shown.
                    val valueInLbs = fragment.getLbsValue()
                    val valueInKg = fragment.weightConverter.lbsToKg(valueInLbs)
                    val userId = fragment.userDetails.localUserId.toLong()

                    fragment.currentWeightUnit = newUnit
                    fragment.currentWeightInKg = UserWeight(userId, valueInKg, newUnit)
                    fragment.currentWeightInLbs = UserWeight(userId, valueInLbs, WeightUnit.LBS)
                    fragment.updatePickers()
                }

                // Called in both branches after the unit switch.
                fragment.setupNeutralButton()
            }
        }
    }
}

/*
 * Toggles a height dialog between centimetres and inches when clicked in its non-zero mode. It
 * reads both pickers and compares the current unit's picker with the stored height to tell whether
 * the user edited it. It then derives the other unit from whichever value is current. Both Height
 * fields and the unit are set before updatePickers and setupNeutralButton are called.
 */
package user.dialog

import android.view.View
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.domain.conversion.LengthConverter
import velrato.android.common.presentation.dialog.UserHeightDialogFragment

class UserHeightClickListener(private val fragment: UserHeightDialogFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // The listener is not initialized here, so this access throws.
                fragment.listener
            }
            else -> {
                // Switching from cm to inches.
                if (fragment.currentHeightUnit === HeightUnit.CM) {
                    val newUnit = HeightUnit.INCH
                    val cmHeightFromPicker = fragment.getCmPickerValue()
                    val inchHeightFromPicker = fragment.getHeightInInches()
                    // A cm picker that differs from the stored cm height means the user edited it,
                    // so the inches are recomputed from it. toInt drops the fraction, so 72.9
                    // becomes 72, not 73.
                    val isHeightUpdated = cmHeightFromPicker != fragment.currentHeightInCm.value
                    val newHeight = if (isHeightUpdated) {
                        LengthConverter.cmToInches(cmHeightFromPicker).toInt()
                    } else {
                        inchHeightFromPicker
                    }

                    fragment.currentHeightUnit = newUnit
                    // The cm height is stored straight from the picker, so the user's exact entry
                    // is kept.
                    fragment.currentHeightInCm = Height(cmHeightFromPicker, HeightUnit.CM)
                    fragment.currentHeightInInch = Height(newHeight, newUnit)
                    fragment.updatePickers()
                } else {
                    // Switching from inches to cm, the mirror of the branch above.
                    val newUnit = HeightUnit.CM
                    val inchHeightFromPicker = fragment.getHeightInInches()
                    val newCmHeight = fragment.getCmPickerValue()
                    // An edited inch picker means the cm value is recomputed from inches;
                    // otherwise the cm picker value is kept.
                    val isHeightUpdated = inchHeightFromPicker != fragment.currentHeightInInch.value
                    val newHeight = if (isHeightUpdated) {
                        LengthConverter.inchesToCm(fragment.getHeightInInches()).toInt()
                    } else {
                        newCmHeight
                    }

                    fragment.currentHeightUnit = newUnit
                    fragment.currentHeightInCm = Height(newHeight, HeightUnit.CM)
                    // The inch height is stored straight from the picker.
                    fragment.currentHeightInInch = Height(inchHeightFromPicker, HeightUnit.INCH)
                    fragment.updatePickers()
                }

                // Runs after either branch, once the unit and both heights are updated.
                fragment.setupNeutralButton()
            }
        }
    }
}

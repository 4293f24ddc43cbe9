/*
 * Radio dialog with one option per Gender value, with the current gender checked; picking an
 * option reports the matching Gender to the listener.
 */
package velrato.android.common.presentation.widget.dialog.gender

import android.content.Context
import velrato.android.common.data.Gender
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Lets the user pick a gender, with the current one checked.
 */
class GenderDialog(context: Context, private val currentGender: Gender?, genderSelectedListener: GenderSelectedListener) :
    RadioGroupDialog(context) {

    interface GenderSelectedListener {
        fun onGenderSelected(gender: Gender)
    }

    init {
        setTitle(R.string.gender)
        // Options follow Gender.values() order, so an option's index maps back to its Gender at
        // selection.
        options = Gender.values().map { context.getString(it.nameResId) }.toMutableList()
        listener = object : Listener {
            override fun onOptionSelected(index: Int) {
                genderSelectedListener.onGenderSelected(Gender.values()[index])
            }
        }
    }

    override fun setupContentViews() {
        super.setupContentViews()
        // Runs after super so the radio views exist; ordinal equals the option index, and with a
        // null gender nothing is checked.
        currentGender?.let { setCheckedOption(it.ordinal) }
    }
}

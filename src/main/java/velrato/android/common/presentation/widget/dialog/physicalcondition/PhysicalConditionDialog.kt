/*
 * Asks, as a yes/no radio choice, whether the user uses a wheelchair. It preselects the answer
 * that matches the current condition and reports the choice to the caller's listener as a
 * PhysicalCondition.
 */
package velrato.android.common.presentation.widget.dialog.physicalcondition

import android.content.Context
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog
import velrato.android.virtuagym.pro.lasalle45.R

class PhysicalConditionDialog(context: Context,
                              val selectedCondition: PhysicalCondition,
                              val conditionListener: Listener
): RadioGroupDialog(context), RadioGroupDialog.Listener {

    init {
        setTitle(R.string.wheelchair_use)
        options = mutableListOf(context.getString(R.string.yes), context.getString(R.string.no))
        // The dialog listens to its own radio selections and converts them before passing them on.
        listener = this
    }

    override fun onOptionSelected(option: Int) {
        // Index 0 is "yes" in the options above, so it maps to WHEELCHAIR; any other index gives
        // NORMAL.
        val condition = if (option == 0) PhysicalCondition.WHEELCHAIR else PhysicalCondition.NORMAL
        conditionListener.onConditionSelected(condition)
    }

    override fun setupContentViews() {
        super.setupContentViews()
        // After the base setup, index 0 is checked for WHEELCHAIR and index 1 otherwise, which is
        // the inverse of onOptionSelected.
        setCheckedOption(if (selectedCondition == PhysicalCondition.WHEELCHAIR) 0 else 1)
    }

    interface Listener {
        fun onConditionSelected(physicalCondition: PhysicalCondition)
    }
}

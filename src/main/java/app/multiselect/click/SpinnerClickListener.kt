/*
 * Handles a dialog click for a MultiSelectSpinner in one of two modes. Type 0 commits the clicked
 * selection. Any other type resets the adapter to the initial summary, tells the listener nothing
 * is selected, and restores checkedItems from the committed items.
 */
package app.multiselect.click

import android.content.DialogInterface
import velrato.android.virtuagym.presentation.widget.spinner.MultiSelectSpinner

class SpinnerClickListener(val spinner: MultiSelectSpinner, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when(type) {
            0 -> {
                MultiSelectSpinner.commitSelection(spinner, di, i)
            }
            else -> {
                spinner.simpleAdapter.clear()
                if (spinner.listener != null) {
                    spinner.listener!!.onNothingSelected()
                }
                spinner.simpleAdapter.add(spinner.initialSummary)
                val selected = spinner.committedItems
                // Only committedItems.size entries are copied, so checkedItems must be at least
                // that long.
                System.arraycopy(selected, 0, spinner.checkedItems, 0, selected.size)
            }
        }
    }
}

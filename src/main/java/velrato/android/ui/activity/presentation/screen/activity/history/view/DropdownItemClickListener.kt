/*
 * Handles a pick in the activity's popup menu. It copies the picked title into the dropdown text
 * view. It then finds the menu index whose title equals the pick and passes that index to the
 * selection listener.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view

import android.view.MenuItem
import android.widget.PopupMenu
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.virtuagym.pro.lasalle45.R

class DropdownItemClickListener(
    val activity: ActivityHistoryActivity,
    val onItemSelectedListener: ActivityHistoryActivity.SpinnerOnItemSelectedListener
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val dropdownContainer =
            activity.findViewById<BrandAwareTextView>(R.id.dropdown_value)
        dropdownContainer.text = item.title
        val dropdownMenu = activity.popupMenu.menu
        val size = dropdownMenu.size()

        if (size > 0) {
            for (i in 0 until size) {
                val menuItem = dropdownMenu.getItem(i)
                // Titles are compared, not ids, so if two items share a title, selectOption is
                // called for each match in index order.
                if (menuItem.title == item.title) {
                    onItemSelectedListener.selectOption(i)
                }
            }
        }

        // True marks the click as consumed.
        return true
    }
}

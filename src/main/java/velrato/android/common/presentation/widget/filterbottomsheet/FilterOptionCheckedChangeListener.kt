/*
 * Forwards a compound button's checked change for one item to the owning view holder's listener,
 * passing that item and its new checked state.
 */
package velrato.android.common.presentation.widget.filterbottomsheet

import android.widget.CompoundButton

class FilterOptionCheckedChangeListener(
    private val viewHolder: BottomSheetFilterOptionAdapter.ViewHolder,
    private val item: BottomSheetFilterOptionItem,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {


    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Both branches make the same call.
        when (kind) {
            0 -> viewHolder.listener.onItemCheckedChanged(item, isChecked)
            else -> viewHolder.listener.onItemCheckedChanged(item, isChecked)
        }
    }
}

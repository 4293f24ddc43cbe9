/*
 * Not a RecyclerView holder itself; it wraps the checkbox of a given view. bind must run before
 * the checkbox can report, because the listener reads the lateinit item.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem.linked

import android.view.View
import velrato.android.common.presentation.selection.Selectable
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.virtuagym.pro.lasalle45.R

// Binds the checkbox of a linked group row to the group's selection.
class CanSelectDorteNorItemViewHolder<T : ActivityListItem, L : DorteNorListItem<T>>(
    val itemView: View,
    val listener: OnCheckBoxChangedListener<T, L>
) {

    interface OnCheckBoxChangedListener<T : ActivityListItem, L : DorteNorListItem<T>> {
        fun onLinkedCheckBoxChanged(item: L, isChecked: Boolean)
    }

    lateinit var item: L

    private val checkbox: BrandAwareCheckBox
        get() = itemView.findViewById(R.id.linked_activities_checkbox)

    fun bind(item: L) {
        this.item = item
        // The listener is cleared before isChecked is set, so restoring the state does not report
        // a change.
        checkbox.setOnCheckedChangeListener(null)
        // A group that is not Selectable shows as unchecked.
        checkbox.isChecked = (item as? Selectable)?.isSelected() ?: false
        checkbox.setOnCheckedChangeListener { _, isChecked -> listener.onLinkedCheckBoxChanged(this.item, isChecked) }
    }

    /**
     * Drops the listener so that a recycled view stops reporting to this group.
     */
    fun unbind() {
        checkbox.setOnCheckedChangeListener(null)
    }
}

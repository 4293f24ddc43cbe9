/*
 * Holds a plan header row and keeps its checkbox in step with the bound PlanHeaderItem. The
 * adapter must set item before refresh or updateCheckbox runs. toggleSelection flips the item's
 * flag and reports the change to the listener, if one was given.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planheader

import android.view.View
import androidx.appcompat.R
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.common.presentation.widget.recyclerview.selectable.SelectableViewHolder
import training.details.ActivityCheckedChangeListener

class PlanHeaderViewHolder(itemView: View, val listener: OnPlanSelectionChangedListener?) : RecyclerView.ViewHolder(itemView), SelectableViewHolder {

    interface OnPlanSelectionChangedListener {
        fun onSelectionChanged(item: PlanHeaderItem)
    }

    companion object {
        const val VIEW_TYPE = 0
    }

    lateinit var item: PlanHeaderItem

    /**
     * Looked up from itemView on every access instead of being cached.
     */
    val checkbox: BrandAwareCheckBox
        get() = itemView.findViewById(R.id.checkbox)

    override fun refresh() {
        updateCheckbox()
    }

    fun updateCheckbox() {
        // Detaching first keeps the programmatic isChecked change from reaching the listener; it
        // is reattached afterwards.
        checkbox.setOnCheckedChangeListener(null)
        checkbox.isChecked = item.selected
        checkbox.setOnCheckedChangeListener(ActivityCheckedChangeListener(this))
    }

    fun toggleSelection() {
        item.selected = !item.selected
        listener?.onSelectionChanged(item)
    }
}

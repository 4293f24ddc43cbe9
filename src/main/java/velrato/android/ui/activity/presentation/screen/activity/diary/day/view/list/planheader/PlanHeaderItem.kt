/*
 * A plan header list entry with view type 3. Its only state is a selection flag, read and changed
 * through the Selectable methods.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planheader

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.selection.Selectable

class PlanHeaderItem : ListItem, Selectable {

    /**
     * PlanHeaderViewHolder.toggleSelection also writes this directly.
     */
    var selected: Boolean = false
    override val viewType: Int
        get() = 3

    override val stableId: Long
        get() = throw NullPointerException()

    override fun isSelected(): Boolean {
        return selected
    }

    override fun select() {
        selected = true
    }

    override fun deselect() {
        selected = false
    }
}

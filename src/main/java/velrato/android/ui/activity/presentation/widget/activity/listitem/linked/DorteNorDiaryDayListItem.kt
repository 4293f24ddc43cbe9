/*
 * A linked group of diary day rows that keeps its own selection flag and action mode and reads
 * plan data from its members.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem.linked

import velrato.android.common.presentation.selection.Selectable
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem

class DorteNorDiaryDayListItem(items: List<ActivityDiaryDayItem>) : DorteNorListItem<ActivityDiaryDayItem>(items), Selectable {

    var actionMode = ActivityDiaryDayItem.ActionMode.DEFAULT

    var skipUpdate = false

    var selected = false

    /**
     * Taken from the first member, so an empty group throws here.
     */
    val planInstanceIds: Pair<Long, Long>
        get() = items[0].planInstanceIds

    val isPlanActivity: Boolean
        get() = items.any { it.isPlanActivity }

    override fun isSelected() = selected

    override fun select() {
        selected = true
    }

    override fun deselect() {
        selected = false
    }
}

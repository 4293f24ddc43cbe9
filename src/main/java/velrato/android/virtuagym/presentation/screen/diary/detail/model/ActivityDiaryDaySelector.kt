package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.selection.Selectable
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import javax.inject.Inject

/**
 * The selection of the training details list: [items] is the displayed list (headers included);
 * only its Selectable items take part in the selection.
 */
class ActivityDiaryDaySelector @Inject constructor() {

    var items: List<ListItem> = emptyList()

    val allItems: List<ListItem>
        get() = items

    fun getSelectedItems(): List<ListItem> = items.filter { it is Selectable && it.isSelected() }

    /** The selected activities of the day. */
    fun getSelectedActivityItems(): List<ActivityDiaryDayItem> =
        getSelectedItems().filterIsInstance<ActivityDiaryDayItem>()

    fun getSelectedDiaryItems(): List<ActivityDiaryDayItem> = getSelectedActivityItems()

    fun hasSelectedItems(): Boolean = getSelectedItems().isNotEmpty()

    fun isAllSelected(): Boolean = items.filterIsInstance<Selectable>().all { it.isSelected() }

    fun selectAll() {
        items.forEach { (it as? Selectable)?.select() }
    }

    fun selectItem(item: ListItem) {
        (item as? Selectable)?.select()
    }

    fun deselectItem(item: ListItem) {
        (item as? Selectable)?.deselect()
    }

    fun clearSelection() {
        items.forEach { (it as? Selectable)?.deselect() }
    }
}

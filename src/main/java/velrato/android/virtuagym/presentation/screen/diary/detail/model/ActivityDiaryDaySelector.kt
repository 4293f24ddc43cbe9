/*
 * Reads and writes the selection through the Selectable rows themselves. Each such row holds its
 * own selected flag, and every query here filters items by those flags. So assigning a different
 * items list changes what is reported as selected, and rows of other kinds are ignored by every
 * call.
 */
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

    /**
     * Must hold the displayed list before any selection call; every method acts on whatever list
     * is assigned here.
     */
    var items: List<ListItem> = emptyList()

    val allItems: List<ListItem>
        get() = items

    fun getSelectedItems(): List<ListItem> = items.filter { isSelected(it) }

    /** The selected activities of the day. */
    fun getSelectedActivityItems(): List<ActivityDiaryDayItem> =
        getSelectedItems().filterIsInstance<ActivityDiaryDayItem>()

    /**
     * Gives the same result as getSelectedActivityItems.
     */
    fun getSelectedDiaryItems(): List<ActivityDiaryDayItem> = getSelectedActivityItems()

    fun hasSelectedItems(): Boolean = getSelectedItems().isNotEmpty()

    /**
     * Only Selectable rows count, so a list with none of them reports true.
     */
    fun isAllSelected(): Boolean = items.filter { it is Selectable }.all { isSelected(it) }

    /**
     * Headers and other rows that are not Selectable are skipped by setSelected, so the whole list
     * can be passed.
     */
    fun selectAll() {
        items.forEach { setSelected(it, true) }
    }

    fun selectItem(item: ListItem) {
        setSelected(item, true)
    }

    fun deselectItem(item: ListItem) {
        setSelected(item, false)
    }

    fun clearSelection() {
        items.forEach { setSelected(it, false) }
    }

    private fun isSelected(item: ListItem): Boolean = when (item) {
        is Selectable -> item.isSelected()
        else -> false
    }

    /**
     * A row of any other type is left as it is, for both selecting and deselecting.
     */
    private fun setSelected(item: ListItem, selected: Boolean) {
        when (item) {
            is Selectable -> if (selected) item.select() else item.deselect()
        }
    }
}

/*
 * Holds a list and selects or deselects its items through Selectable, skipping items that don't
 * implement it; the selection state lives in the items themselves.
 */
package velrato.android.common.presentation.selection

import velrato.android.common.presentation.adapter.ListItem

/**
 * Selects and deselects the Selectable items among listItems.
 */
class Selector<T : ListItem> {

    var listItems: List<T> = emptyList()

    val selectedItems: List<T>
        get() = listItems.filter { it is Selectable && it.isSelected() }

    fun select(item: T) {
        (item as? Selectable)?.select()
    }

    fun deselect(item: T) {
        (item as? Selectable)?.deselect()
    }

    fun selectAll() {
        listItems.forEach { (it as? Selectable)?.select() }
    }

    fun deselectAll() {
        listItems.forEach { (it as? Selectable)?.deselect() }
    }

    /**
     * Also true when listItems holds no Selectable item, because all() on an empty list is true.
     */
    fun areAllSelected(): Boolean = listItems.filterIsInstance<Selectable>().all { it.isSelected() }
}

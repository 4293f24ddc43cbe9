/*
 * Both methods change the caller's list in place and then pass it to saveOrder. The returned
 * Single emits that same list once every activity has been updated.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.selection.Selectable
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem
import javax.inject.Inject

// Links the selected activities of a list into one group, or splits the selected groups again.
// The list is changed in place; the activities are stored with their new link and order.
class ActivityListItemLinkInteractor @Inject constructor() {

    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var orderInteractor: ActivityListItemOrderInteractor

    @Suppress("UNCHECKED_CAST")
    fun <T : ActivityListItem> link(items: MutableList<ListItem>, createLinkedItem: (List<T>) -> ListItem): Single<List<ListItem>> {
        // The unchecked cast relies on the caller choosing the T that matches the rows; filter
        // keeps only ActivityListItem rows whose isSelected flag is set.
        val selected = items.filter { it is ActivityListItem && it.isSelected } as List<T>
        // With fewer than two rows selected, the list is returned unchanged and nothing is stored.
        if (selected.size < 2) return Single.just(items)
        // The position is found before the rows are removed, so the group takes the first selected
        // row's place. With rows A,B,C,D and B,D selected, the group lands at index 1, giving
        // A,[B,D],C.
        val position = items.indexOf(selected[0])
        items.removeAll(selected)
        selected.forEachIndexed { index, item ->
            item.isSelected = false
            // Every member except the last is linked to the next one, so B gets true and D gets
            // false.
            item.activity?.linkedToNextInOrder = index < selected.size - 1
        }
        items.add(position, createLinkedItem(selected))
        return orderInteractor.saveOrder(items).map { items }
    }

    fun unlink(items: MutableList<ListItem>): Single<List<ListItem>> {
        // Only DorteNorListItem rows that are Selectable and selected are split.
        val groups = items.filter { isSelectedGroup(it) }.map { it as DorteNorListItem<*> }
        groups.forEach { group ->
            val position = items.indexOf(group)
            items.removeAt(position)
            // The members take the group's place in their stored order, and each one loses its
            // link to the next.
            items.addAll(position, group.items)
            group.items.forEach { it.activity?.linkedToNextInOrder = false }
        }
        return orderInteractor.saveOrder(items).map { items }
    }

    private fun isSelectedGroup(item: ListItem): Boolean = when (item) {
        is DorteNorListItem<*> -> (item as? Selectable)?.isSelected() == true
        else -> false
    }
}

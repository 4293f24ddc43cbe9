/*
 * Builds a flat list of diary day items from a mixed adapter list. Each ActivityDiaryDayItem is
 * kept as is, and each DorteNorDiaryDayListItem is replaced by its nested items, in list order.
 */
@file:JvmName("FitnessExtensionsUtils")

package velrato.android.ui.activity.extensions

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorDiaryDayListItem

fun List<ListItem>.extractDiaryDayItems(): List<ActivityDiaryDayItem> {
    val items = ArrayList<ActivityDiaryDayItem>()

    // Items of any other type are skipped, so an empty or unrelated list gives an empty result.
    forEach { listItem ->
        when (listItem) {
            is ActivityDiaryDayItem -> items.add(listItem)
            is DorteNorDiaryDayListItem -> items.addAll(listItem.items)
        }
    }
    return items
}

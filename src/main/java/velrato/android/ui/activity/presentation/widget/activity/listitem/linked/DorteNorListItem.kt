/*
 * Its stable id is the first member's local id, or 0 for an empty group. View type 2 keeps it
 * apart from single rows.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem.linked

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem

// A group of linked activities shown as one row.
open class DorteNorListItem<T : ActivityListItem>(val items: List<T>) : ListItem {

    override val viewType: Int
        get() = 2

    override val stableId: Long
        get() = items.firstOrNull()?.localId ?: 0L
}

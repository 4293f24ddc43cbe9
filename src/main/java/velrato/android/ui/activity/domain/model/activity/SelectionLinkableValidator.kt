package velrato.android.ui.activity.domain.model.activity

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import javax.inject.Inject

/**
 * Whether the selected activities can be linked into a superset (two or more of them), and
 * whether the selection holds a link to undo (an activity linked to the next one).
 */
class SelectionLinkableValidator @Inject constructor() {

    fun isLinkable(items: List<ListItem>): Boolean = activities(items).size >= 2

    fun isUnlinkable(items: List<ListItem>): Boolean = activities(items).any { it.linkedToNextInOrder }

    private fun activities(items: List<ListItem>) = items.filterIsInstance<ActivityListItem>().mapNotNull { it.activity }
}

package velrato.android.ui.activity.presentation.widget.activity.listitem.button

import velrato.android.common.presentation.adapter.ListItem

// The buttons row under a day's activities.
class TrainingDetailsButtonListItem : ListItem {

    override val viewType: Int
        get() = TrainingDetailsButtonDelegateAdapter.VIEW_TYPE

    override val stableId: Long
        get() = -1L
}

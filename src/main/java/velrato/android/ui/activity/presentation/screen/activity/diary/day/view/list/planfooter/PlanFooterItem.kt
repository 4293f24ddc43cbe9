package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planfooter

import androidx.core.util.Pair
import velrato.android.common.presentation.adapter.ListItem

class PlanFooterItem(val planInstanceIds: Pair<Long, Long>) : ListItem {

    /**
     * View type 4 must match the type this footer adapter is registered under.
     */
    override val viewType: Int
        get() = 4

    /**
     * Negating the first plan instance id keeps footer ids apart from the positive ids of other
     * rows; a null first value throws.
     */
    override val stableId: Long
        // Negative id derived from the first plan instance id
        get() = -planInstanceIds.first!!
}

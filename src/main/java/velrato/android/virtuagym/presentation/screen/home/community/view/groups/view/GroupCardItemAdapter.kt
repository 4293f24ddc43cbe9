/*
 * Maps the two card kinds of the joined-groups row to their delegates, so a row that mixes group
 * cards and the more card draws each with its own layout.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.groups.view

import android.util.SparseArray
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.model.GroupCardGroupItem
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.model.GroupCardMoreItem

/** The joined groups row: one card per group, then the "more" card. */
class GroupCardItemAdapter : MultiViewTypeAdapter() {
    /**
     * Every item in this adapter must report one of these two view types.
     */
    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>().apply {
        put(GroupCardGroupItem.VIEW_TYPE, GroupCardGroupItemDelegateAdapter())
        put(GroupCardMoreItem.VIEW_TYPE, GroupCardMoreItemDelegateAdapter())
    }
}

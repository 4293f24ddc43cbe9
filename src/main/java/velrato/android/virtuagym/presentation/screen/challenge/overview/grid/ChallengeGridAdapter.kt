/*
 * Backs the challenge overview grid with two view types: sub-header rows and challenge tiles. Each
 * type is drawn by a delegate stored under its constant. Tiles get a null width, so they keep
 * their layout's own size, and forward clicks to onItemClick. Each time items are set, the adapter
 * recounts the joined challenges, and ChallengeOverviewItemDecoration reads that count to choose
 * column alignment.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.util.SparseArray

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem

class ChallengeGridAdapter(onItemClick: (Challenge) -> Unit):MultiViewTypeAdapter() {

    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>()

    /**
     * Number of ChallengeItem rows whose challenge is joined; it is recomputed only in setItems.
     */
    var activeItemCount = 0

    init {
        with(delegateAdapters) {
            put(SUB_HEADER, ChallengeSubHeaderItemDelegateAdapter())
            put(DEFAULT, ChallengeItemDelegateAdapter(null, onItemClick))
        }

        // Stable ids come from each ListItem's stableId, so those ids must be unique across
        // headers and tiles.
        setHasStableIds(true)
    }

    override fun setItems(items: List<ListItem>) {
        super.setItems(items)
        activeItemCount = items.filter { (it as? ChallengeItem)?.challenge?.isJoined == true }.size
    }

    class ChallengeViewType

    companion object {
        const val DEFAULT = 2
        const val SUB_HEADER = 1
    }
}

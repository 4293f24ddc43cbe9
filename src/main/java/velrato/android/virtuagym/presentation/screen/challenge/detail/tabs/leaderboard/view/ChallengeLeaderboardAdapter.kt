/*
 * Renders the challenge leaderboard as a multi-type list: view type 0 draws the header item, view
 * type 1 draws each ranked user row, and stable ids are turned off.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.util.SparseArray
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter

class ChallengeLeaderboardAdapter : MultiViewTypeAdapter() {
    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>()

    init {
        delegateAdapters.put(0, ChallengeLeaderboardHeaderItemDelegateAdapter())
        delegateAdapters.put(1, ChallengeLeaderboardUserItemDelegateAdapter())
        setHasStableIds(false)
    }

    companion object {}
}

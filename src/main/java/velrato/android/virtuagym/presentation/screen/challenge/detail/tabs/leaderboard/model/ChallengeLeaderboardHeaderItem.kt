/*
 * Holds the leaderboard header row: the rank options, the selected option, the listener for
 * changes, the completion flag and the current user's row, which the presenter sets after each
 * reload.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardHeaderItemViewHolder

class ChallengeLeaderboardHeaderItem(
    val rankOptions: List<ChallengeLeaderboardRankOption>,
    var selectedOption: ChallengeLeaderboardRankOption,
    val rankTypeChangedListener: ChallengeLeaderboardHeaderItemViewHolder.OnLeaderboardRankTypeChangedListener?,
    currentUserRankItem: ChallengeLeaderboardUserItem?,
    var completedByUser: Boolean,
) : ListItem {
    /**
     * View type 0 marks the header; user rows use 1.
     */
    override val viewType: Int
        get() = 0
    var currentUserItem: ChallengeLeaderboardUserItem? = null
}

/*
 * Reacts to a rank type picked in the header by storing it on the presenter's header item before
 * reloading, so the new request uses the new option.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.presenter

import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardHeaderItemViewHolder

class ChallengeLeaderboardPresenterCreateHeaderItemListenerClosure(
    val presenter: ChallengeLeaderboardPresenter,
) : ChallengeLeaderboardHeaderItemViewHolder.OnLeaderboardRankTypeChangedListener {
    override fun onRankTypeChanged(rankOption: ChallengeLeaderboardRankOption) {
        presenter.headerItem.selectedOption = rankOption
        presenter.reloadRankedUsers()
    }
}

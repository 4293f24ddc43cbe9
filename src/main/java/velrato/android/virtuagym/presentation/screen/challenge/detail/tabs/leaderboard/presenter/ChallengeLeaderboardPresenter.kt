/*
 * Loads a challenge leaderboard and hands it to the view: a reload fetches page 1 and shows the
 * header followed by the users, while later pages go through showRankedUsers. A generation counter
 * ties each paged load to the reload that came before it, so a page that arrives after a newer
 * reload is dropped. headerItem must be set before any load, because both loads read its selected
 * option, and updateCurrentUserItem writes the user's row into it.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.presenter

import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.Presenter
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardHeaderItem
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardInteractor
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardUserItem
import javax.inject.Inject
import kotlinx.coroutines.launch

class ChallengeLeaderboardPresenter @Inject constructor() : Presenter() {

    lateinit var view: View
    lateinit var headerItem: ChallengeLeaderboardHeaderItem

    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    lateinit var interactor: ChallengeLeaderboardInteractor

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Bumped on every reload; loadNextPage captures it at launch, so a page started under
     * generation 3 is dropped if a reload has since made it 4.
     */
    private var loadGeneration = 0

    /**
     * Finds the active user's row in the fetched list, or builds an unranked one from the profile
     * and the challenge's own value; this happens only for a running, joined challenge with a
     * non-empty list, and otherwise the header gets null.
     */
    fun updateCurrentUserItem(list: List<ListItem>) {
        val challenge = view.getChallenge()
        val currentUserId = userDetails.activeUserId.toLong()
        var currentUserItem: ChallengeLeaderboardUserItem? = null
        if (list.isNotEmpty() && !(challenge.isEnded || challenge.isUpcoming) && challenge.isJoined) {
            // Each element is cast unchecked, so the list must hold only user rows or this throws.
            val existingItem = list.firstOrNull { (it as ChallengeLeaderboardUserItem).userId == currentUserId }
            val item = if (existingItem != null) {
                existingItem as ChallengeLeaderboardUserItem
            } else {
                ChallengeLeaderboardUserItem(
                    userId = currentUserId,
                    rank = null,
                    imageId = userDetails.avatarUrl,
                    userName = userDetails.displayName,
                    value = challenge.userValue.toInt().toString(),
                    unit = challenge.unit,
                )
            }
            currentUserItem = item
        }
        headerItem.currentUserItem = currentUserItem
    }

    fun loadNextPage(pageComponent: Int) {
        val generation = loadGeneration
        scope.launch {
            try {
                val page = interactor.getRankedUsers(view.getChallenge().id, headerItem.selectedOption, pageComponent)
                if (generation == loadGeneration) {
                    view.showRankedUsers(page)
                }
            } catch (t: Throwable) {
                // Page failures are only logged, and the view is not told.
                Logger.error(t)
            }
        }
    }

    fun reloadRankedUsers() {
        // Incremented before the early returns, so even a reload that shows no list makes pending
        // pages stale.
        loadGeneration++
        val challenge = view.getChallenge()
        val maxRankSize = challenge.maxRankSize
        // A missing or non-positive maximum rank size means there is no ranking, so no request is
        // made.
        if (maxRankSize == null || maxRankSize <= 0) {
            view.showNoRankingAvailable()
            return
        }
        if (!networkDetector.isConnected()) {
            view.showError()
            return
        }
        scope.launch {
            try {
                val list = interactor.getRankedUsers(view.getChallenge().id, headerItem.selectedOption, 1)
                updateCurrentUserItem(list)
                val items = ArrayList<ListItem>()
                items.add(headerItem)

                if (list.isEmpty()) {
                    view.showEmptyList()
                } else {
                    items.addAll(list)
                    view.showList()
                }

                view.showItems(items)
            } catch (t: Throwable) {
                view.showError()
            }
        }
    }

    interface View {
        fun showList()
        fun showItems(items: List<ListItem>)
        fun showNoRankingAvailable()
        fun getChallenge(): Challenge
        fun showEmptyList()
        fun showRankedUsers(rankedUsers: List<ListItem>)
        fun showError()
    }
}

/*
 * Shows a challenge's leaderboard in a paged list and acts as the view that its presenter drives.
 * On view creation it injects the presenter, wires the list to a pagination handler that forwards
 * each next-page request to presenter.loadNextPage, builds the header item from the challenge in
 * the arguments, and asks the presenter to reload the ranked users. The presenter then calls back
 * showItems to replace the list, showRankedUsers to append a page, or one of the no-content
 * methods, which swap the list for a message view. The challenge must be supplied through
 * newInstance, because getChallenge reads it from the arguments.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandlerHandlePaginationScrollListenerClosure
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardHeaderItem
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.presenter.ChallengeLeaderboardPresenter
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.presenter.ChallengeLeaderboardPresenterCreateHeaderItemListenerClosure
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ChallengeLeaderboardFragment : Fragment(),
    ChallengeLeaderboardPresenter.View {

    @Inject lateinit var presenter: ChallengeLeaderboardPresenter

    var paginationHandler: RecyclerViewPaginationHandler? = null
    var adapter = ChallengeLeaderboardAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection must come first, because presenter is lateinit and onViewCreated uses it; any
        // access before this point throws.
        Injector.fragmentComponent(this).inject(this)
        return inflater.inflate(R.layout.fragment_challenge_ranking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(requireView().findViewById<RecyclerView>(R.id.list)) {
            setLayoutManager(LinearLayoutManager(activity))
            // The handler reports each page it wants by number, and that number goes to the
            // presenter unchanged.
            paginationHandler = RecyclerViewPaginationHandler(this, this.layoutManager as LinearLayoutManager, 30).apply {
                nextPageListener = object : RecyclerViewPaginationHandler.NextPageListener {
                    override fun onNextPage(page: Int) {
                        presenter.loadNextPage(page)
                    }
                }
                // The closure passes the list's scroll events to this handler.
                recyclerView.setOnScrollListener(RecyclerViewPaginationHandlerHandlePaginationScrollListenerClosure(this))
            }
        }
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        // Must be assigned before the challenge is read through presenter.view below and before
        // the reload that follows.
        presenter.view = this
        // A challenge with a goal offers every rank option in enum declaration order; a challenge
        // without one offers only in-progress and buddies progress, so the completed option never
        // appears.
        val rankingTypeOptions = if (getChallenge().hasGoal()) {
            ChallengeLeaderboardRankOption.values().toList()
        } else {
            listOf(
                ChallengeLeaderboardRankOption.RANKING_TYPE_IN_PROGRESS,
                ChallengeLeaderboardRankOption.RANKING_TYPE_BUDDIES_PROGRESS
            )
        }
        // The first option starts selected, which is in-progress for a challenge without a goal
        // and the first declared enum constant for one with a goal.
        val selectedOption = rankingTypeOptions[0]
        val onRankTypeChangedListener = ChallengeLeaderboardPresenterCreateHeaderItemListenerClosure(presenter)
        // Completion means progress equal to exactly 100; for example, 99 gives false.
        val completedByUser = presenter.view.getChallenge().getProgress() == 100

        // The current-user entry starts as null, so the header delegate keeps the user rank block
        // hidden.
        presenter.headerItem = ChallengeLeaderboardHeaderItem(rankingTypeOptions, selectedOption, onRankTypeChangedListener, null, completedByUser)
        // Called last, once the view and the header item are in place.
        presenter.reloadRankedUsers()
    }

    override fun getChallenge(): Challenge {
        // Throws if the fragment was created without arguments; a missing key makes the cast of
        // null fail.
        return arguments!!.getSerializable("extra_challenge") as Challenge
    }

    /**
     * Appends a page instead of replacing the list. For example, with 30 rows shown and 10 new
     * ones, the adapter holds 40 items and is told about 10 insertions starting at position 30.
     */
    override fun showRankedUsers(items: List<ListItem>) {
        val itemCount = adapter.items.size
        val newItemCount = items.size

        adapter.setItems(adapter.items + items)
        adapter.notifyItemRangeInserted(itemCount, newItemCount)
    }

    override fun showNoRankingAvailable() {
        showNoContent(R.drawable.ic_challenge_stars, R.string.challenge_leaderboard_no_participants)
    }

    /**
     * Uses view?. so nothing happens once the fragment has no view; the list is hidden while the
     * message shows.
     */
    fun showNoContent(icon: Int, text: Int) {
        view?.findViewById<NoContentView>(R.id.no_content)?.apply {
            setContentRes(icon, text)
            visibility = View.VISIBLE
        }
        view?.findViewById<RecyclerView>(R.id.list)?.setGone()
    }

    override fun showItems(items: List<ListItem>) {
        // The handler is reset before the items are replaced, so paging starts over for the new
        // content.
        paginationHandler?.reset()
        adapter.setItems(items)
        requireView().findViewById<View>(R.id.list).setVisible()
    }

    override fun showEmptyList() {
        showNoContent(R.drawable.ic_challenge_stars, R.string.challenge_leaderboard_no_filter_results)
    }

    override fun showError() {
        showNoContent(R.drawable.ic_no_network_connection, R.string.error_no_network_connection)
    }

    /**
     * Undoes showNoContent by showing the list again and hiding the message view.
     */
    override fun showList() {
        requireView().findViewById<View>(R.id.list).setVisible()
        requireView().findViewById<View>(R.id.no_content).setGone()
    }

    companion object {
        /**
         * Stores the challenge under the key that getChallenge reads, so the challenge must be
         * Serializable.
         */
        fun newInstance(challenge: Challenge) = ChallengeLeaderboardFragment().apply {
            arguments = Bundle().apply { putSerializable("extra_challenge", challenge) }
        }
    }

}

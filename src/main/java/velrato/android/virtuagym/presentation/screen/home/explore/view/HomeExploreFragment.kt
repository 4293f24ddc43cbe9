/*
 * Shows the Explore bottom-bar tab as a set of cards with a swipe-to-refresh layout and an
 * optional search bar. onCreate injects the presenter, and onViewCreated attaches this fragment as
 * the presenter's view and sets up the search bar. Each time the tab is selected, refreshView logs
 * analytics and compares the stored user id with the current one. A changed user reloads every
 * card; otherwise only the challenge card refreshes. tabSelected, cleared by onLoadData and set by
 * refreshView, is what the presenter reads through isActive.
 */
package velrato.android.virtuagym.presentation.screen.home.explore.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.explore.presenter.HomeExplorePresenter
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchActivity
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.fragment_home_explore.*
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The Explore Tab fragment, in the bottom bar. Contains the main Explore cards.
 */
class HomeExploreFragment : Fragment(), HomeExplorePresenter.View, BottomNavigationItem.BottomNavItemView {

    companion object {
        /**
         * The lowest id that counts as "no user". Only ids above it are compared or stored.
         */
        const val NO_VALUE = 0
    }

    @Inject
    lateinit var presenter: HomeExplorePresenter

    /**
     * Reported to the presenter through isActive.
     */
    private var tabSelected = false

    override fun onLoadData() {
        tabSelected = false
    }

    /**
     * Called when this tab is selected; it re-applies the toolbar and status bar that another tab
     * may have changed.
     */
    override fun refreshView() {
        setupToolbar()

        (activity as BaseActivity?)?.setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        tabSelected = true

        // Guards against selection arriving before onCreate has injected the presenter.
        if (::presenter.isInitialized) {
            if (presenter.view.isActive()) {
                presenter.analyticsInteractor.logScreen(AnalyticsScreen.HOME_EXPLORE)
            }
            presenter.analyticsInteractor.logAction(AnalyticsEvent.ACTION_EXPLORE_TAB_CLICK)

            // only reload the whole explore screen if the user changed
            val currentUserId = presenter.userDetails.prefsUserId
            val previousUserId = presenter.userId
            // Example: previous 17 and current 42 gives a mismatch, so every card reloads.
            // Previous null and current 42 gives no mismatch, so 42 is stored and only the
            // challenge card refreshes. A current id of 0 never mismatches and leaves the stored
            // id unchanged.
            val userMismatch = currentUserId > NO_VALUE && previousUserId != null && previousUserId != currentUserId

            if (userMismatch) {
                presenter.view.refreshExploreWidgets()
                presenter.userId = currentUserId
            } else {
                if (currentUserId > NO_VALUE) {
                    presenter.userId = currentUserId
                }
                presenter.view.refreshChallengeCard()
            }
        }
    }

    fun setupToolbar() {
        activity?.let {
            // Assumes the host is an AppCompatActivity; any other host throws a
            // ClassCastException.
            val activity = it as AppCompatActivity

            activity.setSupportActionBar(toolbar)
            activity.supportActionBar?.setTitle(R.string.explore_tab_title)
            toolbar.setStatusBarPadding()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which reads the injected presenter.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_explore, container, false)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Re-shows each card on every resume.
        events.show()
        workouts.show()
        activities.show()
        vod_video_workouts.show()
        club_video_workouts.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        swipe_refresh.setOnRefreshListener { presenter.onSwipeToRefresh() }

        // Starts search from the navigator's activity, not from this fragment.
        search_bar.setOnClickWithDefaultDelay {
            val intent = Intent(presenter.navigator.activity, ExploreSearchActivity::class.java)
            presenter.navigator.activity.startActivity(intent)
        }

        workouts.apply {
            setInExploreMode(true)
            addHeaderAction()
        }

        with(presenter) {
            // Attaches the view before any presenter call that uses it, including
            // swipe-to-refresh.
            this.view = this@HomeExploreFragment

            val hint = searchInteractor.getSearchHint()

            // A null or empty hint removes the search bar from the layout.
            if (!hint.isNullOrEmpty()) {
                // Set the search hint.
                setSearchHint(hint)
                showSearchBar()
            } else {
                hideSearchBar()
            }
        }
    }

    override fun setActionbarTitle(title: String) {
    }

    override fun setInAnimation(inAnimation: Int) {
    }

    override fun setOutAnimation(outAnimation: Int) {
    }

    override fun showSearchBar() {
        search_bar.setVisible()
    }

    override fun hideSearchBar() {
        search_bar.setGone()
    }

    override fun refreshChallengeCard() {
        challenges.refresh()
    }

    /**
     * Resets the scroll to the top when the tab is left. The null check covers the case where the
     * layout no longer exists.
     */
    override fun onHidden() {
        if (scroll_view != null) {
            scroll_view.scrollTo(0, 0)
            scroll_view.fling(-5000)
        }
    }

    /**
     * True from refreshView until the next onLoadData.
     */
    override fun isActive(): Boolean = tabSelected

    override fun stopRefreshing() {
        swipe_refresh.isRefreshing = false
    }

    override fun setSearchHint(hint: String) {
        search_bar.setHint(hint)
    }

    override fun refreshExploreWidgets() {
        // Each card reload is launched as its own coroutine in lifecycleScope, so the reloads are
        // started in this order and are cancelled when the fragment's lifecycle is destroyed.
        val reloadFuns = listOf<() -> Unit>(
            { events.presenter.loadData(true) },
            { workouts.cardPresenter.reloadData() },
            { activities.presenter.loadData() },
            { challenges.presenter.loadChallenges(0) },
            { vod_video_workouts.explorePresenter.loadData() },
            { club_video_workouts.explorePresenter.loadData() },
        )
        for (refreshFun in reloadFuns) {
            lifecycleScope.launch {
                refreshFun.invoke()
            }
        }
    }
}

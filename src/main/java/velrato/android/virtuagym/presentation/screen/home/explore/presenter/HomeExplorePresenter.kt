/*
 * Holds the injected collaborators, the attached view and the last recorded user id that
 * HomeExploreFragment reads and updates. Swipe-to-refresh asks the view to reload its widgets,
 * then stops the spinner after a short pause.
 */
package velrato.android.virtuagym.presentation.screen.home.explore.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchInteractor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Handles loading of the Explore tab.
 */
class HomeExplorePresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var searchInteractor: ExploreSearchInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userDetails: UserDetails

    lateinit var view: View

    /**
     * Written only by the fragment's refreshView, and only with a positive id. It stays null until
     * then, so the first selection never counts as a user change.
     */
    var userId: Long? = null

    interface View {
        fun setSearchHint(hint: String)

        fun showSearchBar()

        fun hideSearchBar()

        fun stopRefreshing()

        fun isActive(): Boolean

        fun refreshExploreWidgets()

        fun refreshChallengeCard()
    }

    /**
     * The spinner stops after a fixed 400 ms wait, not when the reloads finish. The view must be
     * attached first, or the lateinit access throws.
     */
    fun onSwipeToRefresh() {
        scope.launch {
            view.refreshExploreWidgets()

            @Suppress("MagicNumber")
            delay(400)

            view.stopRefreshing()
        }
    }
}

/*
 * Builds the home screen's bottom tabs from the club's enabled features and remembers the
 * community tab, if there is one. A caller sets activity, clubFeatures and userDetails, then calls
 * getTabs. Each call makes fresh fragments and items in a fixed order and replaces the remembered
 * community item. HomeNavigationPresenter compares these lists by fragment class to decide whether
 * to rebuild its pages.
 */
package velrato.android.virtuagym.presentation.screen.home.overview.model

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import app.homescreen.HomeScreenStringResolver
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityFragment
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenFragment
import velrato.android.virtuagym.presentation.screen.home.explore.view.HomeExploreFragment
import velrato.android.virtuagym.presentation.screen.home.me.view.HomeMeFragment
import velrato.android.virtuagym.presentation.screen.home.myplan.view.HomeMyPlanFragment
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.pro.lasalle45.R

class HomeScreenTabsInteractor {
    lateinit var activity: Activity
    lateinit var clubFeatures: ClubFeatures
    lateinit var userDetails: UserDetails

    /**
     * Strings and drawables are read through the activity, so reading context before activity is
     * set throws.
     */
    val context: Context
        get() = activity

    private var communityNavItem: BottomNavigationItem? = null

    /**
     * The order is Club (custom home only), My Plan, Community (only when enabled), Explore, Me.
     * With both features off this gives My Plan, Explore, Me; with both on it gives five tabs.
     */
    fun getTabs(): List<BottomNavigationItem> {
        val items = mutableListOf<BottomNavigationItem>()
        if (clubFeatures.isFeatureEnabled(ClubFeatureOption.CUSTOM_HOME_SCREEN)) {
            items.add(createItem(CustomHomeScreenFragment(), R.string.club))
        }
        items.add(createItem(HomeMyPlanFragment(), R.string.my_plan))
        // Cleared on every call, so an item from an earlier build is not returned once community
        // is switched off.
        communityNavItem = null
        if (clubFeatures.isFeatureEnabled(ClubFeatureOption.COMMUNITY)) {
            communityNavItem = createItem(HomeCommunityFragment(), R.string.community)
            items.add(communityNavItem!!)
        }
        items.add(createItem(HomeExploreFragment(), R.string.explore_tab_title))
        items.add(createItem(HomeMeFragment(), R.string.me))
        return items
    }

    /**
     * Null before the first getTabs call, and whenever the latest call found community disabled.
     */
    fun getCommunityNavItemOrNull(): BottomNavigationItem? = communityNavItem

    /**
     * Every tab gets the same drawable and the two fade animations, and the resolved title fills
     * both text arguments.
     */
    private fun createItem(view: BottomNavigationItem.BottomNavItemView, titleId: Int): BottomNavigationItem {
        val title = HomeScreenStringResolver.getStringResource(this, titleId, "")
        return BottomNavigationItem(view, title, ContextCompat.getDrawable(context, R.drawable.ic_navigation_item), title, R.anim.activity_fade_in, R.anim.activity_fade_out)
    }
}

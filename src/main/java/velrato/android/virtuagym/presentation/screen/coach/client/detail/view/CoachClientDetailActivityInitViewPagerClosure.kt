/*
 * Keeps tab icon tint in step with tab selection: the newly selected tab's icon is tinted primary,
 * the tab losing selection is tinted grey, and reselecting a tab changes nothing.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.view

import com.google.android.material.tabs.TabLayout

class CoachClientDetailActivityInitViewPagerClosure(private val activity: CoachClientDetailActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.tintTabIconPrimary(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        activity.tintTabIconGrey(tab.position)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Do nothing.
    }
}

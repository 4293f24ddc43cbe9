/*
 * Turns pull-to-refresh off while the pager is being dragged or is settling, and back on only when
 * it is idle; if the refresh layout is not found, the safe call does nothing.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.view

import androidx.viewpager.widget.ViewPager

import velrato.android.common.presentation.widget.swiperefreshlayout.BrandAwareSwipeRefreshLayout
import velrato.android.virtuagym.pro.lasalle45.R

class ChallengeDetailActivityInitViewPagerClosure(private val activity: ChallengeDetailActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageScrollStateChanged(state: Int) {
        activity.findViewById<BrandAwareSwipeRefreshLayout>(R.id.swipe_refresh)?.isEnabled = state == ViewPager.SCROLL_STATE_IDLE
    }
}

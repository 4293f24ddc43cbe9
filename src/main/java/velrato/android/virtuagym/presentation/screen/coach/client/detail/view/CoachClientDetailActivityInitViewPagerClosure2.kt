package velrato.android.virtuagym.presentation.screen.coach.client.detail.view

import androidx.viewpager.widget.ViewPager

class CoachClientDetailActivityInitViewPagerClosure2(private val activity: CoachClientDetailActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Do nothing.
    }

    override fun onPageSelected(position: Int) {
        // position indexes tabTitles, which needs at least one entry for each page.
        activity.supportActionBar?.setTitle(CoachClientDetailActivity.tabTitles[position])
        activity.presenter.run {
            // currentPage is stored before refreshState runs, so the refresh sees the new page.
            currentPage = position

            // Show the navigation FAB only on the first page, when the coach client allows it.
            if (position == 0 && coachClient.isEditable) {
                view.showNavigationFab()
            } else {
                view.hideNavigationFab()
            }

            refreshState()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing.
    }
}

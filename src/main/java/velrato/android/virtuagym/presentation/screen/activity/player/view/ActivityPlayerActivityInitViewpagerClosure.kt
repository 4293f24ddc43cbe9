/*
 * Listens for page changes on the details pager. Each selection posts a PlayerActivityTask with
 * code 4 to that pager, so the task runs on the UI thread after this callback returns.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import androidx.viewpager2.widget.ViewPager2
import velrato.android.virtuagym.pro.lasalle45.R

class ActivityPlayerActivityInitViewpagerClosure(
    private val activity: ActivityPlayerActivity
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        activity.findViewById<ViewPager2>(R.id.activity_details_pager).post(
            PlayerActivityTask(activity, 4))

    }
}

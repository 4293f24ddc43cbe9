/*
 * Click handler for the client detail screen that gives long-press haptic feedback on the
 * fab_button view, then shows or hides the navigation FAB according to the presenter's
 * shouldShowNavigationFab flag at the moment of the click.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.view

import android.view.HapticFeedbackConstants
import android.view.View
import velrato.android.virtuagym.presentation.widget.navigationfab.BrandAwareNavigationFab
import velrato.android.virtuagym.pro.lasalle45.R

class CoachClientDetailActivityInitClickListenersClosure3(private val activity: CoachClientDetailActivity) : Function1<View, Unit> {

    override fun invoke(view: View) {
        activity.findViewById<BrandAwareNavigationFab>(R.id.fab_button)
            .performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        activity.presenter.run {
            if (shouldShowNavigationFab) showNavigationFab() else hideNavigationFab()
        }
    }
}

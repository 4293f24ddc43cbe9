/*
 * A click action that ignores the clicked view and shows the heart-rate zone info fragment with
 * haptic feedback inside the screen container found on the activity.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.virtuagym.pro.lasalle45.R

internal class ShowHeartRateZoneInfoAction(
    private val activity: ActivityPlayerActivity
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        activity.heartRateZoneInfoFragment.showFragmentWithHaptic(
            activity.findViewById<ConstraintLayout>(R.id.screen_container)
        )
    }
}

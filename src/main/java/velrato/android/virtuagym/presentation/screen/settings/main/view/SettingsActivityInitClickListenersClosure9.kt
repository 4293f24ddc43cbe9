/*
 * Runs when the sync-settings row is tapped: it starts the row's navigation icon spinning, then
 * asks the activity's presenter to sync settings. Nothing in this handler stops the animation.
 */
package velrato.android.virtuagym.presentation.screen.settings.main.view

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.presentation.widget.settings.SettingsNavigationView

internal class SettingsActivityInitClickListenersClosure9(private val activity: SettingsActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        // Rotates from 0 to -360 degrees, counterclockwise, around the icon's centre (0.5 of its
        // own width and height), one full turn per 1000 ms, repeating without end.
        val startRefreshAnimation = {
            val rotate = RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.duration = 1000L
            rotate.repeatCount = Animation.INFINITE
            rotate
        }
        activity.findViewById<SettingsNavigationView>(R.id.sync_settings).getNavigationIcon().startAnimation(startRefreshAnimation())
        activity.presenter.onSyncSettingsClicked()
    }
}

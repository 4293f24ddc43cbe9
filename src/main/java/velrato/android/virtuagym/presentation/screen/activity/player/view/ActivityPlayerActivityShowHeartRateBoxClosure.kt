/*
 * Refreshes a heart-rate box with one reading and highlights its zone in the zone info fragment.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import velrato.android.features.heartrate.presentation.widget.heartratebox.HeartRateBoxView

internal class ActivityPlayerActivityShowHeartRateBoxClosure(
    private val heartRate: Int,
    private val activity: ActivityPlayerActivity
) : Function1<HeartRateBoxView, Unit> {

    override fun invoke(view: HeartRateBoxView) {
        // Only a positive rate makes the box tappable for zone info; zero or below passes null.
        view.showActiveState(if (heartRate > 0) { ShowHeartRateZoneInfoAction(activity) } else null)
        view.updateHeartRate(heartRate)
        activity.heartRateZoneInfoFragment.highlightZone(heartRate)
    }
}

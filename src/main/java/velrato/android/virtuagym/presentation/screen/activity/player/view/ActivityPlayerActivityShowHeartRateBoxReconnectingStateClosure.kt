/*
 * A stateless single object that switches the given heart-rate box to its reconnecting state.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import velrato.android.features.heartrate.presentation.widget.heartratebox.HeartRateBoxView

internal object ActivityPlayerActivityShowHeartRateBoxReconnectingStateClosure : Function1<HeartRateBoxView, Unit> {

    override fun invoke(view: HeartRateBoxView) {
        view.showReconnectingState()
    }
}

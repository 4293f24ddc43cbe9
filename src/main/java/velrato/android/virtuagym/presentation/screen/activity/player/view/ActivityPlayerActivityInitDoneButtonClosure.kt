/*
 * Handles a tap on the done button by skipping the current item, but only while the controller is
 * playing; a tap while stopped does nothing. It logs the skip, stops the controller, then sets the
 * video progress to 0 for a rest item and to 100 for any other item.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.view.View
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.ui.activity.domain.activityplayer.ActivityRestPlaylistItem

internal class ActivityPlayerActivityInitDoneButtonClosure(
    private val activity: ActivityPlayerActivity
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        val presenter = activity.presenter.playerPresenter
        if (presenter.activityPlayerController.playing) {
            presenter.analyticsInteractor.logAction(AnalyticsEvent.ACTION_PLAYER_SKIP)
            presenter.activityPlayerController.stop()
            if (presenter.playlist.currentItem is ActivityRestPlaylistItem) {
                presenter.view.showVideoProgress(0f, 8)
            } else {
                presenter.view.showVideoProgress(100f, 7)
            }
        }
    }
}

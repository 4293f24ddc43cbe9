/*
 * Wraps the end-of-playlist reaction as a suspend lambda the presenter can launch. It awaits
 * isEndOfPlaylist, which may mark the superset done, then logs completion, stops playback and,
 * after 200 ms, shows the activity list.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.presenter

import velrato.android.common.data.analytics.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import velrato.android.common.extensions.runSingleAsync

// Runs when the end of the playlist is reached: finishes the current activity and stops playback.
internal class ActivityPlayerControlsPresenterSubscribeToEndOfPlaylistClosure1x1(
    val presenter: ActivityPlayerControlsPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val item = presenter.playlist.currentItem
        val isEndOfPlaylist = presenter.isEndOfPlaylist(item).runSingleAsync()
        if (isEndOfPlaylist) {
            presenter.view.showPlaylistComplete(isEndOfPlaylist)
        }
        // Completion is logged whether or not the playlist check matched.
        presenter.analyticsInteractor.logAction(AnalyticsEvent.ACTION_PLAYER_COMPLETE)
        presenter.stopPlayback()
        delay(200L)
        presenter.view.showActivities(presenter.activityInfos)
    }
}

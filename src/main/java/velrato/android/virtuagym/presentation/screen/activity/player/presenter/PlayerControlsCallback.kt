/*
 * Dispatches one RxJava Action1 callback to one of several presenter updates, chosen by the
 * integer type fixed at construction. The payload is cast to whatever that type expects, so a
 * mismatched type and payload fails with a ClassCastException at call time. Type 3 finds the
 * second item's index and subscribes to an end-of-playlist check. Any type outside 0 to 4 falls
 * into the duration update, which expects an ActivityInfo.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.presenter

import android.util.Pair
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.ActivityRestPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.CardioActivityPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.StrengthActivityPlaylistItem
import kotlinx.coroutines.launch
import rx.functions.Action1

class PlayerControlsCallback<T>(
    private val presenter: ActivityPlayerControlsPresenter,
    private val type: Int
) : Action1<T> {

    override fun call(data: T) {
        when (type) {
            // The payload is ignored here; the launched block receives only the presenter.
            TYPE_SHOW_END_OF_PLAYLIST -> presenter.scope.launch(
                block = ActivityPlayerControlsPresenterSubscribeToEndOfPlaylistClosure1x1(presenter)
            )
            TYPE_UPDATE_CARDIO_PROGRESS -> presenter.updateCardioProgress(data as CardioActivityPlaylistItem)
            TYPE_UPDATE_REST_PROGRESS -> presenter.updateRestProgress(data as ActivityRestPlaylistItem)
            TYPE_END_OF_PLAYLIST_ITEM -> {
                // The cast is unchecked, so the element types are only verified when first and
                // second are used.
                val pair = data as Pair<ActivityPlaylistItem, ActivityPlaylistItem>
                val first = pair.first
                val second = pair.second
                // Matches on the activity's localId and yields -1 when no entry matches; any null
                // activity reached here throws through the !! operator.
                val secondItemIndex = presenter.activityInfos.indexOfFirst { it.activity!!.localId == second.activityInfo.activity!!.localId }
                // The subscription is kept in the presenter's subscriptions so it can be released
                // with the others.
                presenter.subscriptions.add(presenter.isEndOfPlaylist(first)
                    .singleIoMain()
                    .subscribeOnSuccess(ActivityPlayerControlsPresenterSubscribeToEndOfPlaylistItemSubscriptionClosure1x1(presenter, first, second, secondItemIndex)))
            }
            TYPE_UPDATE_STRENGTH_PROGRESS -> presenter.updateStrengthProgress(data as StrengthActivityPlaylistItem)
            else -> { // update duration
                val activityInfo = data as ActivityInfo
                // Only defaultDuration is copied onto the current item; its other fields stay as
                // they were.
                presenter.playlist.currentItem.activityInfo.defaultDuration = activityInfo.defaultDuration
                // Starts playback only when the controller is stopped and the activity is timed,
                // so a non-timed item is left waiting here.
                if (!presenter.activityPlayerController.playing && activityInfo.definition.isTimed) {
                    presenter.activityPlayerController.start()
                }
            }
        }
    }

    companion object {
        const val TYPE_SHOW_END_OF_PLAYLIST = 0
        const val TYPE_UPDATE_CARDIO_PROGRESS = 1
        const val TYPE_UPDATE_REST_PROGRESS = 2
        const val TYPE_END_OF_PLAYLIST_ITEM = 3
        const val TYPE_UPDATE_STRENGTH_PROGRESS = 4
    }
}

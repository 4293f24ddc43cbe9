package velrato.android.virtuagym.presentation.screen.activity.player.presenter

import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylistItem

/**
 * Called when the playlist moves from one item to the next. Passes the flag on to the view when it is set,
 * then tells the view about the change and updates the presenter for the new item.
 * @param previousItem the item prior to the change.
 * @param nextItem the current item.
 */
internal class ActivityPlayerControlsPresenterSubscribeToEndOfPlaylistItemSubscriptionClosure1x1(
        private val presenter: ActivityPlayerControlsPresenter,
        private val previousItem: ActivityPlaylistItem,
        private val nextItem: ActivityPlaylistItem,
        private val position: Int
) : (Boolean) -> Unit {

    /**
     * The view is only told about completion when the flag is true; a false value never calls
     * showPlaylistComplete.
     */
    override fun invoke(booleanValue: Boolean) {
        // Completion is shown before onItemChanged, so the view already knows the playlist ended
        // when it sets up the next item.
        if (booleanValue)  {
            presenter.view.showPlaylistComplete(booleanValue)
        }
        // Set up the activity screen with previous and the next item.
        presenter.view.onItemChanged(previousItem, nextItem, position)
        // Progress is updated for nextItem only after the view has switched items, keeping the
        // view and the presenter on the same item.
        presenter.updateProgress(nextItem)
    }
}

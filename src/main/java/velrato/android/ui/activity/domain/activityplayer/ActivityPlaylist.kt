package velrato.android.ui.activity.domain.activityplayer

class ActivityPlaylist(playerItems: List<ActivityPlaylistItem>) {

    var currentIndex = 0
    val items = playerItems

    /**
     * Returns false and leaves the cursor unchanged when every remaining item is finished.
     */
    fun advanceToNextItem(): Boolean {
        // The scan starts at the current index, so an unfinished current item is selected again.
        for (index in currentIndex until items.size) {
            val item = items[index]
            if (!item.finished) {
                // Skip a rest item that directly follows a current rest item
                val previouslyPlayedRest = (currentItem is ActivityRestPlaylistItem) && (item is ActivityRestPlaylistItem)
                if (previouslyPlayedRest) {
                    continue
                }
                currentIndex = index
                return true
            }
        }
        return false
    }

    val currentItem: ActivityPlaylistItem
        get() = items[currentIndex]

    /**
     * Move playlist's cursor to the position specified by given activity and set
     * @param activityIndex     id of the activity to move to
     * @param setIndex          set index, only checked for strength items
     * @return  true if a matching item was found, false otherwise
     */
    fun moveToActivity(activityIndex: Long, setIndex: Int): Boolean {
        // The first item matching the activity, and for strength also the set, wins, because the
        // loop returns as soon as one is found.
        var itemIndex = -1
        items.forEachIndexed { index, playerItem ->
            when (playerItem) {
                is StrengthActivityPlaylistItem -> {
                    // Throws if the item's activity is null.
                    if (setIndex == playerItem.setIndex && playerItem.activityInfo.activity!!.localId == activityIndex) {
                        itemIndex = index
                    }
                }
                is CardioActivityPlaylistItem -> {
                    if (playerItem.activityInfo.activity!!.localId == activityIndex) {
                        itemIndex = index
                    }
                }
            }

            if (itemIndex >= 0) {
                // Reset the rest timer when leaving a rest item
                if (currentIndex != itemIndex && (currentItem is ActivityRestPlaylistItem)) {
                    (currentItem as ActivityRestPlaylistItem).remainingSeconds = (currentItem as ActivityRestPlaylistItem).originalSeconds
                }
                currentIndex = itemIndex
                return true
            }
        }
        return false
    }
}

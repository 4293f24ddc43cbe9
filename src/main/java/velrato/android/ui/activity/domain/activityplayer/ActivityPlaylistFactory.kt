package velrato.android.ui.activity.domain.activityplayer

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.conversion.Duration
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Creates the playlist of the activity player.
 * Super set activities are added round by round, so their items alternate in the playlist.
 */
class ActivityPlaylistFactory @Inject constructor() {
    fun createPlaylist(activities: List<ActivityInfo>, startActivityIndex: Int, insertRestItemsBetweenItems: Boolean, itemFactory: PlayListItemFactory): ActivityPlaylist {
        val startActivity = activities[startActivityIndex]

        var playlistItems = ArrayList<ActivityPlaylistItem>()
        var currentSuperSetItems = ArrayList<ActivityInfo>()
        var isCurrentlyInSuperset = false
        // A superset group is only emitted when a following non-superset activity closes it, so a
        // superset at the end of the list adds no items.
        activities.forEach { sessionToActivityMapping ->
            val activity = sessionToActivityMapping.activity!!

            // 1. PROCESS SUPER SET ITEMS
            // Super sets need a bit of special treatment.The reps or weight do not exist by set, but by super set round.
            // 1.1 Check if this activity is part of a superset, or the previous one, and collect multiple activities in a "currentSuperSetItems". We then use that list to add multiple items to the playlist. Special case: The last one.
            if (activity.linkedToNextInOrder) {
                // If the activity is part of a super set we add it to the list of super set activities,
                // starting a new list for the first one of the group.
                if (!isCurrentlyInSuperset) {
                    currentSuperSetItems = ArrayList()
                    isCurrentlyInSuperset = true
                }

                currentSuperSetItems.add(sessionToActivityMapping)
                return@forEach

            } else if (!activity.linkedToNextInOrder && isCurrentlyInSuperset) {
                // 1.2 If we are currently in a SuperSet and find an activity that is not part of it we stop and process the current superset activities.
                isCurrentlyInSuperset = false

                // This activity is no longer a part of the super set
                currentSuperSetItems.add(sessionToActivityMapping)

                // 1.3 Find how many rounds we need to go through the superset
                var numberOfRoundsInSuperSet = 0
                // Rounds equal the largest set count among strength members; a cardio member
                // counts as one round. Example: sets of 3 and 2 plus a cardio give 3 rounds.
                currentSuperSetItems.forEach {
                    if (it.definition.isStrength) {
                        if (it.activity!!.strengthSets.size > numberOfRoundsInSuperSet) {
                            numberOfRoundsInSuperSet = it.activity.strengthSets.size
                        }
                    } else if (it.definition.isCardio) {
                        if (1 > numberOfRoundsInSuperSet) {
                            numberOfRoundsInSuperSet = 1
                        }
                    }
                }

                // 1.4 Add the items to the playlist (now it's time ooon...)
                // if superset has at least one round
                if (numberOfRoundsInSuperSet > 0) {
                    // Items interleave by round: with A (2 sets) and B (cardio) the order is A0,
                    // B, A1.
                    for (round in 0 until numberOfRoundsInSuperSet) {
                        currentSuperSetItems.forEach {
                            if (it.definition.isStrength) {
                                // Members with fewer sets than the round count are skipped in
                                // later rounds instead of repeated.
                                if (round < it.activity!!.strengthSets.size) {
                                    playlistItems.add(itemFactory.createStrengthItem(it, round))
                                }
                            } else if (it.definition.isCardio) {
                                if (round < 1) {
                                    playlistItems.add(itemFactory.createCardioItem(it))
                                }
                            }
                        }
                    }
                }

                // 1.5 Move on to the next strength/cardio or superset
                return@forEach
            }

            // 2. PROCESS NORMAL STRENGTH/CARDIO ACTIVITIES
            // If it's a strength activity we add it to the list (for every set)
            // Note: If there are no sets, we add it anyway
            if (sessionToActivityMapping.definition.isStrength) {
                // A strength activity with no sets still gets one item at set index 0 so it
                // appears in the player.
                if (activity.strengthSets.isEmpty()) {
                    playlistItems.add(itemFactory.createStrengthItem(sessionToActivityMapping, 0))
                } else {
                    activity.strengthSets.indices.forEach { setIndex ->
                        val strengthActivityPlaylistItem = itemFactory.createStrengthItem(sessionToActivityMapping, setIndex)
                        playlistItems.add(strengthActivityPlaylistItem)
                    }
                }
            } else if (sessionToActivityMapping.definition.isCardio) {
                // If it's a cardio activity we add it to the list
                val cardioActivityPlaylistItem = itemFactory.createCardioItem(sessionToActivityMapping)
                playlistItems.add(cardioActivityPlaylistItem)
            }
        }

        // 3. ADD REST ITEMS
        if (insertRestItemsBetweenItems) {
            val withItems = arrayListOf<ActivityPlaylistItem>()
            playlistItems.forEachIndexed { index, activityPlaylistItem ->
                withItems.add(activityPlaylistItem)
                // Rest items go only between neighbours, so n items become 2n - 1 and there is
                // never a trailing rest.
                if (index + 1 < playlistItems.size) {
                    withItems.add(itemFactory.createRestItem(activityPlaylistItem, playlistItems[index + 1]))
                }
            }
            playlistItems = withItems
        }

        // 4. CREATE FINAL PLAYLIST
        val playlist = ActivityPlaylist(playlistItems)
        // Positions the playlist on the first item of the start activity, at its first set.
        playlist.moveToActivity(startActivity.activity!!.localId!!, 0)

        return playlist
    }

    /**
     * This factory will take uses an existing playlist to create a new one based on another
     * list of activity infos. Based on the current Activity, weight/reps/.. it will  generate
     * a new Playlist.
     */
    fun createUpdatedPlaylist(activityInfo: List<ActivityInfo>, currentPlaylist: ActivityPlaylist): ActivityPlaylist {
        // Find the activity info mapped to the current one
        var indexOfCurrentActivity = activityInfo.indexOfFirst { it.activity!!.localId == currentPlaylist.currentItem.activityInfo.activity!!.localId }
        // When the current activity is no longer in the list, indexOfFirst gives -1 and the new
        // playlist starts at the first activity.
        indexOfCurrentActivity = maxOf(indexOfCurrentActivity, 0)
        // Rest items are inserted again only if the current playlist already had any, which keeps
        // that setting across updates.
        return createPlaylist(activityInfo, indexOfCurrentActivity, currentPlaylist.items.any { it is ActivityRestPlaylistItem }, PlayListItemFactory({ modifiedActivity, set ->
            /*
                Before we create a new item we check if there an old item (from the current playlist) we can use
                to update the new item.

                So if we have an old activityplayer item that has already 5 out for 10 reps done and
                right now is on the 6th rep, and the user decides to change the initial reps to 14
                we will end up with an item having 5/14 reps.rem. :)
             */
            val oldMatchedStrengthItem = currentPlaylist.items.firstOrNull {
                it is StrengthActivityPlaylistItem &&
                        it.activityInfo.activity!!.localId == modifiedActivity.activity!!.localId &&
                        it.setIndex == set
            } as StrengthActivityPlaylistItem?
            val newItem = StrengthActivityPlaylistItem(modifiedActivity, set)
            if (oldMatchedStrengthItem != null) {
                if (oldMatchedStrengthItem.activityInfo.activity!!.setType == newItem.activityInfo.activity!!.setType) {
                    // Finished, fully done or untouched items keep just the finished flag; partial
                    // progress is carried over below.
                    if (oldMatchedStrengthItem.finished || oldMatchedStrengthItem.remainingReps <= 0 || oldMatchedStrengthItem.remainingReps >= oldMatchedStrengthItem.initialReps) {
                        newItem.finished = oldMatchedStrengthItem.finished
                    } else {
                        // The reps already done are kept. Example: 10 initial with 5 remaining,
                        // changed to 14, gives 14 - 10 + 5 = 9 remaining; clamped at 0, which
                        // marks the item finished.
                        val remainingReps = maxOf(0, newItem.initialReps - oldMatchedStrengthItem.initialReps + oldMatchedStrengthItem.remainingReps)
                        newItem.finished = remainingReps == 0
                        newItem.remainingReps = remainingReps
                    }
                }
            }

            newItem
        }, { modifiedActivity ->
            /*
                Transfer new values if needed.
            */
            val oldCardioItem = currentPlaylist.items.firstOrNull {
                it is CardioActivityPlaylistItem &&
                        it.activityInfo.activity!!.localId == modifiedActivity.activity!!.localId
            } as CardioActivityPlaylistItem?

            val newItem = CardioActivityPlaylistItem(modifiedActivity)
            if (oldCardioItem == null) {
                // no old item to take values from
            } else if (oldCardioItem.finished || oldCardioItem.duration.getTotalSeconds() <= 0 || oldCardioItem.duration.getTotalSeconds() >= oldCardioItem.originalDuration.getTotalSeconds()) {
                // old item is finished, has no time left or has not been started
                newItem.finished = oldCardioItem.finished
            } else {
                // Seconds already spent are kept. Example: 600s original with 200s left, changed
                // to 900s, gives 200 + 300 = 500s left.
                val timeDifference = newItem.originalDuration.getTotalSeconds() - oldCardioItem.originalDuration.getTotalSeconds()
                val remainingSeconds = maxOf(0, (oldCardioItem.duration.getTotalSeconds() + timeDifference))
                newItem.finished = remainingSeconds == 0
                newItem.duration = Duration(remainingSeconds.toLong(), TimeUnit.SECONDS)
            }

            newItem
        }, { previous, next ->
            /*
                Transfer new values if needed.
            */
            val oldRestItem = currentPlaylist.items.firstOrNull {
                if (it !is ActivityRestPlaylistItem) {
                    false
                } else {
                    previous.isSameActivity(it.previous) &&
                            previous is StrengthActivityPlaylistItem &&
                            it.previous is StrengthActivityPlaylistItem &&
                            previous.setIndex == it.previous.setIndex
                }

            } as ActivityRestPlaylistItem?
            val newRestItem = ActivityRestPlaylistItem(previous, next)

            if (oldRestItem != null) {
                if (oldRestItem.finished || oldRestItem.remainingSeconds <= 0 || oldRestItem.remainingSeconds >= oldRestItem.originalSeconds) {
                    newRestItem.finished = oldRestItem.finished
                } else {
                    // Unlike strength and cardio, reaching 0 seconds here does not set finished.
                    val remainingSeconds = maxOf(0, (newRestItem.originalSeconds - oldRestItem.originalSeconds + oldRestItem.remainingSeconds))
                    newRestItem.remainingSeconds = remainingSeconds
                }
            }

            newRestItem
        }))
    }

    /**
     * Each creator can be replaced; the defaults build plain items with no transferred progress.
     */
    class PlayListItemFactory(val createStrengthItem: (ActivityInfo, Int) -> StrengthActivityPlaylistItem = DefaultStrengthItem,
                              val createCardioItem: (ActivityInfo) -> CardioActivityPlaylistItem = DefaultCardioItem,
                              val createRestItem: (ActivityPlaylistItem, ActivityPlaylistItem) -> ActivityRestPlaylistItem = DefaultRestItem) {
        companion object {
            private object DefaultStrengthItem : (ActivityInfo, Int) -> StrengthActivityPlaylistItem {
                override fun invoke(activityInfo: ActivityInfo, setIndex: Int): StrengthActivityPlaylistItem {
                    return StrengthActivityPlaylistItem(activityInfo, setIndex)
                }
            }

            private object DefaultCardioItem : (ActivityInfo) -> CardioActivityPlaylistItem {
                override fun invoke(activityInfo: ActivityInfo): CardioActivityPlaylistItem {
                    return CardioActivityPlaylistItem(activityInfo)
                }
            }

            private object DefaultRestItem : (ActivityPlaylistItem, ActivityPlaylistItem) -> ActivityRestPlaylistItem {
                override fun invoke(previous: ActivityPlaylistItem, next: ActivityPlaylistItem): ActivityRestPlaylistItem {
                    return ActivityRestPlaylistItem(previous, next)
                }
            }
        }
    }
}

/*
 * Drives the player's control bar. It turns playlist items into progress labels and set or cardio
 * details on a View, starts and pauses playback through the controller and audio player, and logs
 * analytics for both. State is shared across calls: playlist and activityInfos must be set before
 * most methods run, isPlaying and playStartTime track the running session, and subscriptions plus
 * heartRateJob hold the listeners. subscribeToActivityDisplay is meant to be paired with onPause,
 * which stops playback and drops those listeners. Finishing an activity goes through
 * getSupersetCounts, which treats every activity linked with it as one superset, in the playlist
 * and in storage.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.presenter

import kotlinx.coroutines.launch
import velrato.android.activity_core.domain.model.activityplayeritem.ActivityPlayerItem
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoInteractor
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylist
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylistFactory
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.ActivityRestPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.CardioActivityPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.StrengthActivityPlaylistItem
import velrato.android.ui.activity.presentation.screen.activity.player.model.ActivityPlayerRetrieveInteractor
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityPlayerViewBus
import velrato.android.virtuagym.presentation.screen.activity.player.model.ActivityPlayerController
import kotlinx.coroutines.Job
import rx.Single
import rx.subscriptions.CompositeSubscription
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import velrato.android.common.extensions.zipSingles

/**
 * Presenter for managing the logic related to the set of playback controls.
 * This includes:
 * - showing the current item, its details and its progress
 * - starting and pausing playback
 * - marking the current item finished
 */
class ActivityPlayerControlsPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var activityPlayerBus: ActivityPlayerBus
    @Inject
    lateinit var activityPlayerController: ActivityPlayerController
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var durationFormatter: DurationFormatter
    @Inject
    lateinit var playlistFactory: ActivityPlaylistFactory
    @Inject
    lateinit var viewBus: ActivityPlayerViewBus
    @Inject
    lateinit var activityInfoInteractor: ActivityInfoInteractor
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var retrieveInteractor: ActivityPlayerRetrieveInteractor

    /**
     * Only showActivity and togglePlayback test whether this is set; every other method that reads
     * it throws UninitializedPropertyAccessException when it is not.
     */
    lateinit var playlist: ActivityPlaylist

    /**
     * Holds the Rx bus subscriptions; onPause calls clear(), which ends them but leaves the
     * composite usable for the next subscribeToActivityDisplay.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Order matters: linkedToNextInOrder on an entry ties it to the entry right after it in this
     * list, which getSupersetCounts relies on to find supersets.
     */
    var activityInfos: List<ActivityInfo> = ArrayList()

    /**
     * True from a start in togglePlayback until stopPlayback; togglePlayback reads it to choose
     * between starting and pausing.
     */
    var isPlaying: Boolean = false

    interface View {
        fun finishWithTrainingSession(trainingSessionGuid: String, activityInfos: List<ActivityInfo>)
        fun showItemsWithCurrent(activities: List<ActivityInfo>, currentItem: ActivityPlaylistItem)
        fun showItem(item: ActivityPlaylistItem)
        fun showNextItem(nextItem: ActivityPlaylistItem)
        fun hidePlayer()
        fun showCardioDetails(duration: Duration, velocity: Velocity, showVelocity: Boolean)
        fun showStrengthSet(currentSet: Int, setCount: Int, strengthSet: StrengthSet, showWeight: Boolean)
        fun showRestItem(item: ActivityRestPlaylistItem)
        fun showHeartRate(heartRate: Int)
        fun restartPageVideo()
        fun showPlaylistComplete(isClubWorkout: Boolean)
        fun showActivities(activities: List<ActivityInfo>)
        fun showProgressLabel(label: String, progressPercentage: Float)
        fun showHeartRateReconnecting(heartRate: Int)
        fun showVideoProgress(progress: Float, duration: Int)
        fun startCountdown(startTime: Int)
        fun onPlaybackStopped()
        fun onPlayerStarted()
        fun onItemChanged(previousItem: ActivityPlaylistItem, item: ActivityPlaylistItem, currentItem: Int)
        fun closeScreen()
        fun hideHeartRate()
    }

    /**
     * The presenter's only way to change the screen; it is lateinit, so it must be set before any
     * method that shows or hides something.
     */
    lateinit var view: View

    var endJob: Job? = null

    /**
     * Started by subscribeToActivityDisplay and cancelled and cleared by onPause; a second
     * subscribe without onPause in between replaces the reference, so onPause would cancel only
     * the newer job.
     */
    private var heartRateJob: Job? = null

    // When set, the next start does not match rest items of the started activity.
    var isStartPending: Boolean = false
    /**
     * Wall-clock milliseconds of the last start, set by togglePlayback and read by trackPause to
     * measure how long playback ran.
     */
    var playStartTime: Long = 0

    /**
     * Only a not-done activity whose end time is before the end of today can end the playlist, and
     * rest items never do; activity and endTime must both be non-null. For a match the check has
     * side effects: getSupersetCounts runs with markFinished true, marking the superset finished
     * in the playlist and done in storage, and the answer is whether any update result came back.
     */
    fun isEndOfPlaylist(item: ActivityPlaylistItem): Single<Boolean> {
        val activityInfo = item.activityInfo
        var isEndOfPlaylist = false
        if (activityInfo.activity!!.endTime!!
                .isBefore(Timestamp.now().endOfDay()) && !activityInfo.activity!!.done
        ) {
            if (item is StrengthActivityPlaylistItem) {
                // A strength item ends it only on its last set, e.g. setIndex 2 of 3 sets, and
                // only when the activity is not linked to the next one.
                isEndOfPlaylist = !activityInfo.activity!!.linkedToNextInOrder &&
                    item.setIndex == activityInfo.activity!!.strengthSets.size - 1
            } else if (item is CardioActivityPlaylistItem) {
                isEndOfPlaylist = true
            }
        }
        if (isEndOfPlaylist) {
            return getSupersetCounts(item.activityInfo.activity!!.localId!!, true)
                .map { !it.isEmpty() }
        }
        return Single.just(false)
    }

    // Collects the activity with the given id together with the activities of its superset,
    // updates their finished state in the playlist and saves them.
    fun getSupersetCounts(activityId: Long, markFinished: Boolean): Single<List<Int>> {
        val supersets = ArrayList<ActivityInfo>()
        var found = false
        var index = 0
        // Walks forward: the matching activity and each following entry are added while the
        // previous one links forward, and the first unlinked entry closes the group. Example: A,
        // B, C, D with A and B linked and the id of B gives B then C; the backward walk below then
        // adds A.
        for (activity in activityInfos) {
            if (activity.activity!!.localId != null && activity.activity!!.localId == activityId) {
                supersets.add(activity)
                found = true
                index = activityInfos.indexOf(activity)
                if (!activity.activity!!.linkedToNextInOrder) {
                    break
                }
            } else if (found) {
                supersets.add(activity)
                if (!activity.activity!!.linkedToNextInOrder) {
                    break
                }
            }
        }
        // Walks back from the entry before the match while each one links forward. When nothing
        // matched, index is still 0, so this starts at -1 and adds nothing, and no updates are
        // made.
        index--
        while (index >= 0 && activityInfos[index].activity!!.linkedToNextInOrder) {
            supersets.add(activityInfos[index])
            index--
        }
        val ids = ArrayList<Long>()
        for (superset in supersets) {
            if (superset.activity!!.localId != null) {
                ids.add(superset.activity!!.localId!!)
            }
        }
        // Update the finished state of the superset items in the playlist
        for (item in playlist.items) {
            // Rest items take the id of the activity before them, so a rest changes state with the
            // activity it follows; every item must carry a localId here or the !! throws.
            var activityId = item.activityInfo.activity!!.localId!!
            if (item is ActivityRestPlaylistItem) {
                activityId = item.previous.activityInfo.activity!!.localId!!
            }
            if (ids.contains(activityId)) {
                item.finished = markFinished
            }
        }
        val supersetUpdateSingles = ArrayList<Single<Int>>(supersets.size)
        for (groupedSuperset in supersets) {
            // With markFinished false the activity gets markAsCompleted and is then stored through
            // saveActivity instead of markDone.
            val supersetUpdate = if (markFinished) {
                activityInfoInteractor.markDone(groupedSuperset)
            } else {
                groupedSuperset.activity!!.markAsCompleted()
                activityInfoInteractor.saveActivity(groupedSuperset)
            }
            supersetUpdateSingles.add(supersetUpdate)
        }
        // The update results are combined by zipSingles into one list in superset order;
        // isEndOfPlaylist only checks that it is not empty.
        return supersetUpdateSingles.zipSingles()
    }

    // Follows the player's buses while the screen shows: item progress, item changes, the end of
    // the playlist, duration edits of the shown activity and the heart rate session.
    fun subscribeToActivityDisplay() {
        // Each listener is a PlayerControlsCallback whose type picks the update to run; all go
        // into subscriptions so onPause drops them together, and calling this twice without
        // onPause adds each listener twice.
        subscriptions.add(activityPlayerBus.subscribe(ActivityPlayerBus.cardioActivitySubject, PlayerControlsCallback(this, PlayerControlsCallback.TYPE_UPDATE_CARDIO_PROGRESS)))
        subscriptions.add(activityPlayerBus.subscribe(ActivityPlayerBus.strengthActivitySubject, PlayerControlsCallback(this, PlayerControlsCallback.TYPE_UPDATE_STRENGTH_PROGRESS)))
        subscriptions.add(activityPlayerBus.subscribe(ActivityPlayerBus.restItemSubject, PlayerControlsCallback(this, PlayerControlsCallback.TYPE_UPDATE_REST_PROGRESS)))
        subscriptions.add(activityPlayerBus.subscribeEndOfPlaylist(PlayerControlsCallback(this, PlayerControlsCallback.TYPE_END_OF_PLAYLIST_ITEM)))
        subscriptions.add(activityPlayerBus.subscribe(ActivityPlayerBus.voidSubject, PlayerControlsCallback(this, PlayerControlsCallback.TYPE_SHOW_END_OF_PLAYLIST)))
        subscriptions.add(viewBus.subscribe(ActivityPlayerViewBus.activityInfoSubject, PlayerControlsCallback(this, -1)))
        // The heart rate follower is a coroutine in the presenter's scope rather than a
        // subscription, so it is tracked apart and cancelled in onPause.
        heartRateJob = scope.launch(block = ActivityPlayerControlsPresenterSubscribeToHeartRateSessionChangesClosure(this))
    }

    // Moves the playlist to the first set of the given activity and shows it.
    fun showActivity(activityId: Long) {
        // Does nothing before the playlist exists or when moveToActivity reports no move;
        // otherwise the controller is pointed at the new current item before it is shown.
        if (::playlist.isInitialized && playlist.moveToActivity(activityId, 0)) {
            activityPlayerController.selectPlayer(playlist.currentItem)
            showCurrentItem()
        }
    }

    // Loads the played activities and builds the playlist from startIndex (a later call keeps the playlist).
    fun displayActivities(playerItems: List<ActivityPlayerItem>, startIndex: Int) {
        scope.launch {
            // The stored infos for all the items' local ids are fetched in one call, then handed
            // with startIndex to PlaylistLoadCallback.
            val infos = retrieveInteractor.activityInfoRepository.findByActivityLocalIds(playerItems.map { it.activityLocalId })
            PlaylistLoadCallback<List<ActivityInfo>>(this@ActivityPlayerControlsPresenter, startIndex).call(infos)
        }
    }

    // Show the current playlist item in the view
    fun showCurrentItem() {
        val item = playlist.currentItem
        if (item is ActivityRestPlaylistItem) {
            view.showRestItem(item)
        } else {
            // A done activity also restarts the page video before the item itself is shown.
            if (item.activityInfo.activity!!.done) {
                view.restartPageVideo()
            }
            view.showItem(item)
        }
        // Progress is updated for every kind of item, and for an item that gets no label this
        // stops the controller.
        updateProgress(item)
    }

    // Update the progress label with the remaining reps for the currently selected playlist item.
    fun updateStrengthProgress(item: StrengthActivityPlaylistItem) {
        val activity = item.activityInfo.activity
        val set = activity!!.strengthSets[item.setIndex]
        val targetReps = set.reps
        val remainingReps = item.remainingReps
        var remainingProgress = remainingReps.toFloat()
        val label: String
        // Timed sets count seconds: the bar stays at 0 until the first second passes, then fills
        // one second behind, e.g. a 30 s target with 10 left gives (1 - 9/30) * 100 = 70.
        if (set.setType == SetType.SECONDS) {
            val duration = Duration(remainingReps.toLong(), TimeUnit.SECONDS)
            label = durationFormatter.format(duration, DurationFormatter.DurationFormat.TECHNICAL_SHORT)
            var progress = 0f
            if(remainingReps != targetReps) {
                progress = (1 - Math.max(0f, remainingProgress - 1) / targetReps) * 100f
            }
            view.showProgressLabel(label, progress)
        } else {
            label = remainingReps.toString()
            // Rep sets fill in proportion to reps done, e.g. 4 of 10 left gives (1 - 0.4) * 100 =
            // 60.
            val progress = (1 - remainingReps / targetReps.toFloat()) * 100
            view.showProgressLabel(label, progress)
        }
    }

    // Update the progress label with the remaining time for the currently selected playlist
    // item for cardio activities
    fun updateCardioProgress(item: CardioActivityPlaylistItem) {
        val activity = item.activityInfo.activity
        // Both sides are whole minutes, so the bar moves once a minute and lags one minute: 30
        // planned with 10 left gives (1 - 9/30) * 100 = 70, a filled share rather than a remaining
        // one.
        val totalMinutes = activity!!.duration.getTotalMinutes().toFloat()
        val currentMinutes = item.duration.getTotalMinutes()
        val label = durationFormatter.format(item.duration, DurationFormatter.DurationFormat.TECHNICAL_SHORT)
        val remainingPercent = (1 - Math.max(0, currentMinutes - 1) / totalMinutes) * 100
        view.showProgressLabel(label, remainingPercent)
    }

    // Update the progress label with the time remaining to the currently selected playlist
    // item for rest items between activities.
    fun updateRestProgress(item: ActivityRestPlaylistItem) {
        val originalSeconds = item.originalSeconds.toFloat()
        // Remaining seconds are cut to whole seconds before use.
        val remainingSeconds = item.remainingSeconds.toInt()
        val duration = Duration(remainingSeconds.toLong(), TimeUnit.SECONDS)
        val label = durationFormatter.format(duration, DurationFormatter.DurationFormat.TECHNICAL_SHORT)
        // Unlike the strength and cardio bars this one shrinks as the rest runs down: 60 s
        // originally with 31 left gives 30 / 60 * 100 = 50, reaching 0 on the last second.
        val remainingPercent = Math.max(0, remainingSeconds - 1) / originalSeconds * 100
        view.showProgressLabel(label, remainingPercent)
    }

    /**
     * Decides whether the item gets a progress label: timed activities and rest items do when the
     * definition needs no pro membership or the user has one. Any other item stops the controller
     * instead, without changing isPlaying.
     */
    fun updateProgress(item: ActivityPlaylistItem) {
        var showProgressLabel = false
        val activityDefinition = item.activityInfo.definition
        // A rest item is timed on its own, whatever the activity that follows it.
        if (activityDefinition.isTimed || item is ActivityRestPlaylistItem) {
            if (!activityDefinition.requiresPro || userDetails.isProMember()) {
                showProgressLabel = true
            }
        }
        if (showProgressLabel) {
            if (item is ActivityRestPlaylistItem) {
                updateRestProgress(item)
            } else if (item is CardioActivityPlaylistItem) {
                updateCardioProgress(item)
            } else if (item is StrengthActivityPlaylistItem) {
                updateStrengthProgress(item)
            }
        } else {
            activityPlayerController.stop()
        }
    }

    //region Analytics
    fun trackPause(method: String) {
        // Elapsed time since the last start, rounded half up to whole seconds, so 12,500 ms is
        // logged as 13.
        val seconds = (System.currentTimeMillis() - playStartTime).toFloat()
        val rounded = Math.round(seconds / 1000)
        val parameterBuilder = AnalyticsParameterBuilder()
        parameterBuilder.addParameter(AnalyticsParameterEvent.DURATION, rounded.toString())
        parameterBuilder.addParameter(AnalyticsParameterEvent.METHOD, method)
        analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_PLAYER_PAUSE, parameterBuilder)
    }
    //endregion

    // Starts playback at the first unfinished item of the given activity, or pauses when playing.
    fun togglePlayback(activityId: Long) {
        // Before the playlist is built, the toggle does nothing.
        if (!::playlist.isInitialized) {
            return
        }
        if (!isPlaying) {
            activityPlayerController.audioPlayer.start()
            // The pending flag covers one start only: it is read and reset here, so just the next
            // start skips rest items.
            val matchRestItems = !isStartPending
            isStartPending = false

            // Finds the first unfinished item of the activity, with rest items counting for the
            // activity before them when matchRestItems is true.
            val index = playlist.items.indexOfFirst { item ->
                val matches = if (item is ActivityRestPlaylistItem) {
                    matchRestItems && item.previous.activityInfo.activity!!.localId == activityId
                } else {
                    item.activityInfo.activity!!.localId == activityId
                }
                matches && !item.finished
            }
            val found: Boolean
            if (index >= 0) {
                // Moving away from a rest item resets its countdown, so returning to it later runs
                // the full rest again.
                if (playlist.currentIndex != index) {
                    val currentItem = playlist.currentItem
                    if (currentItem is ActivityRestPlaylistItem) {
                        currentItem.remainingSeconds = currentItem.originalSeconds
                    }
                }
                playlist.currentIndex = index
                found = true
            } else {
                found = false
            }

            if (!found) {
                // All items of the activity are finished, so start it over
                for (item in playlist.items) {
                    // Here rest items match whatever the pending flag was, so they are reset too.
                    val matches = if (item is ActivityRestPlaylistItem) {
                        item.previous.activityInfo.activity!!.localId == activityId
                    } else {
                        item.activityInfo.activity!!.localId == activityId
                    }
                    if (matches) {
                        item.finished = false
                    }
                }
                playlist.moveToActivity(activityId, 0)
            }

            showItemDetails(playlist.currentItem)
            playStartTime = System.currentTimeMillis()
            isPlaying = true

            // The analytics source is the activity's position in activityInfos, logged as 0 when
            // it is not in the list.
            val activityIndex = activityInfos.indexOfFirst { it.activity!!.localId == activityId }
            val source = Math.max(0, activityIndex)
            val parameterBuilder = AnalyticsParameterBuilder()
            parameterBuilder.addParameter(AnalyticsParameterEvent.SOURCE, source.toString())
            analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_PLAYER_START, parameterBuilder)
            analyticsInteractor.logScreen(AnalyticsScreen.ACTIVITY_PLAYER)
            view.onPlayerStarted()
            return
        }
        // Pausing through the toggle is logged with method video before playback stops.
        trackPause("video")
        stopPlayback()
    }

    // Leaving the screen pauses the controls: playback stops as a pause from the video stops it, and the
    // buses' subscriptions (made again on resume) end, so a player left behind no longer plays along.
    fun onPause() {
        stopPlayback()
        subscriptions.clear()
        heartRateJob?.cancel()
        heartRateJob = null
    }

    /**
     * Once playback has stopped, further calls do nothing. The controller and then the audio
     * player are stopped and the player hidden before the view hears that playback stopped and
     * isPlaying is cleared.
     */
    fun stopPlayback() {
        if (!isPlaying) {
            return
        }

        activityPlayerController.stop()
        activityPlayerController.audioPlayer.stopPlayback()
        view.hidePlayer()

        if (isPlaying) {
            view.onPlaybackStopped()

            isPlaying = false
        }
    }

    /**
     * For strength sets the number shown is 1-based, so setIndex 0 of 3 sets shows as set 1 of 3.
     */
    fun showItemDetails(item: ActivityPlaylistItem) {
        val activityInfo = item.activityInfo
        if (item is CardioActivityPlaylistItem) {
            // Set details about the activity in a cardio mode (velocity / duration)
            val duration = activityInfo.activity!!.duration
            val velocity = activityInfo.activity!!.velocity
            view.showCardioDetails(duration, velocity, activityInfo.definition.hasDistance)
        } else if (item is StrengthActivityPlaylistItem) {
            // Shows details about the strength set the playlist has moved to
            val setIndex = item.setIndex
            val setCount = activityInfo.activity!!.strengthSets.size
            val set = activityInfo.activity!!.strengthSets[setIndex]
            view.showStrengthSet(setIndex + 1, setCount, set, activityInfo.definition.hasWeight)
        } else if (item is ActivityRestPlaylistItem) {
            // Show the details of the next item for rest entries.
            showItemDetails(item.next)
        }
    }

    companion object
}

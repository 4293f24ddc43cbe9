/*
 * Drives the activity player screen: once an activity's editable data and definition are loaded,
 * it shows the name, done state and timeline warning, hands the activity to the injected controls
 * presenter and may start playback. Playback, the playlist and superset counts live in
 * ActivityPlayerControlsPresenter, which this presenter calls while the View renders the results.
 * Done toggles, edits and the end of a playlist run in coroutines on the base scope, where they
 * save data, log analytics and create or update a training session with the recorded heart rate.
 * The view field must be set before any method runs, and many methods also need the selected
 * activity data.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.presenter

import androidx.annotation.StringRes
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.activityplayeritem.ActivityPlayerItem
import velrato.android.activity_core.trainingsessions.domain.HeartRateCardioSessionInteractor
import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylistItem
import velrato.android.ui.activity.domain.model.activity.ActivityEditableDataSaveInteractor
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityDetailInteractor
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Holds the selected activity in two lateinit fields that onSelectedActivityDataLoaded fills.
 * Methods that read them before that throw UninitializedPropertyAccessException, except
 * logActivityDetailScreen, which checks first.
 */
class ActivityPlayerPresenter @Inject constructor() : Presenter() {

    interface View : ActivityPlayerControlsPresenter.View {
        val flowConfig: ActivityPlayerActivity.ActivityPlayerFlowConfig
        val playerItems: List<ActivityPlayerItem>
        fun showActivityName(name: String)
        fun hideTimelineDone()
        fun showDoneConfirmation(isDone: Boolean, onDone: () -> Unit)
        fun hideControls()
        fun showDoneIndicator()
        fun hideDoneIndicator()
        fun updateCurrentActivityIndex(index: Int)
        fun showActivityDefinition(activityDefinition: ActivityDefinition)

        fun showTimelineWarning()

        fun showRestState()

        fun isViewReady(): Boolean

        fun showProOverlay(@StringRes message: Int)

        fun onPlayerStopped()
        fun showTitle(title: String)
        fun updateActivityInfos(activityInfos: List<ActivityInfo>)
        fun animateRemainingProgressTo(progress: Float, progressStyle: Int)
        fun hideCheckmark()
        fun hideCountdown()
        fun hideHeartRateBox()
        fun hideInstructions()
        fun isAutoPlay(): Boolean
        fun onItemStarted(item: ActivityPlaylistItem)
        fun onRemainingValueChanged(remainingValueText: String, progress: Float)
        fun openActivityInstructions(activityDefinition: ActivityDefinition)
        fun scrollToPage(index: Int)
        fun showBecomePro(messageResId: Int)
        fun showCheckmarkAnimation(isDone: Boolean, onAnimationEnd: () -> Unit)
        fun showCheckmarkDone()
        fun showHeartRateBox(heartRate: Int)
        fun showHeartRateBoxReconnectingState(heartRate: Int)
        fun showInstructions()
        fun showNextPage()
        fun showNextPageDelayed()
    }

    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var editableDataSaveInteractor: ActivityEditableDataSaveInteractor
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var playerPresenter: ActivityPlayerControlsPresenter
    @Inject
    lateinit var heartRateCardioSessionInteractor: HeartRateCardioSessionInteractor

    lateinit var view: View
    lateinit var selectedActivityEditableData: ActivityEditableData
    lateinit var selectedActivityDefinition: ActivityDefinition
    /**
     * Set once autoplay has toggled playback. Nothing in this class resets it, so autoplay runs at
     * most once per presenter instance.
     */
    var hasAutoPlayed = false

    internal suspend fun autoPlayIfEnabled() {
        if (!view.isViewReady() || !view.isAutoPlay() || hasAutoPlayed) {
            return
        }
        // Waits 200 ms before starting playback; hasAutoPlayed is set only after togglePlayback
        // returns, so a second load within those 200 ms returns here instead of toggling the
        // started playback off again.
        delay(200)
        if (hasAutoPlayed) {
            return
        }
        // The !! throws NullPointerException when the activity has no local id, and it does so
        // before hasAutoPlayed is set.
        playerPresenter.togglePlayback(selectedActivityEditableData.activity.localId!!)
        hasAutoPlayed = true
    }

    fun onSelectedActivityDataLoaded(result: ActivityDetailInteractor.Result) {
        this.selectedActivityEditableData = result.editableData
        this.selectedActivityDefinition = result.activityDefinition
        logActivityDetailScreen()
        view.showActivityName(selectedActivityDefinition.name)

        // The done indicator appears only for definitions that have instructions. Empty
        // instructions hide it.
        if (selectedActivityDefinition.instructions.isNotEmpty()) {
            view.showDoneIndicator()
        } else {
            view.hideDoneIndicator()
        }

        // Not animated and given a no-op callback, because this only reflects the stored done
        // state of a freshly loaded activity.
        updateDoneState(false) {}
        playerPresenter.showActivity(selectedActivityEditableData.activity.localId!!)

        // Launched rather than called, so the 200 ms wait in autoPlayIfEnabled doesn't hold up
        // loading.
        scope.launch { autoPlayIfEnabled() }
    }

    fun onTimelineDoneClicked() {
        // The flag flips before the coroutine starts. The coroutine reads it again, so it acts on
        // whatever value is current when it runs.
        selectedActivityEditableData.isDone = !selectedActivityEditableData.isDone

        scope.launch {
            val activityId = selectedActivityEditableData.activity.localId!!
            val done = selectedActivityEditableData.isDone

            // Analytics is logged only when marking an activity done, not when unmarking it.
            if (done) {
                val setDoneParams = AnalyticsParameterBuilder()
                setDoneParams.addParameter(AnalyticsParameterEvent.METHOD, "timeline")
                analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_ACTIVITY_DONE, setDoneParams)
            }

            // Suspends until the superset counts complete, so updateDoneState runs only after they
            // do.
            playerPresenter.getSupersetCounts(activityId, done).runSingleAsync()

            // Animated this time. The callback built from the activity id and this presenter
            // reaches the view only if the activity is now done, because updateDoneState drops it
            // otherwise.
            updateDoneState(true, ActivityPlayerPresenterOnTimelineDoneClickedClosure1x1(activityId, this@ActivityPlayerPresenter))
        }
    }

    fun setDone(done: Boolean) {
        // Unlike the timeline click, this sets the flag with no analytics or superset update and
        // passes a no-op callback.
        selectedActivityEditableData.isDone = done
        updateDoneState(true) {}
    }

    fun subscribeToBuses() {
        playerPresenter.subscribeToActivityDisplay()

        // Logs nothing until a definition has been loaded, because logActivityDetailScreen checks
        // for initialization.
        logActivityDetailScreen()
    }

    fun onWorkoutPlaylistFinished(playerItems: List<ActivityInfo>) {
        // Expects a non-empty list in which every item carries an activity. A null activity throws
        // at the !!, and an empty list throws at activities[0].
        val activities: List<Activity> = playerItems.map { it.activity!! }.toList()
        // Only the first activity's day is checked; a playlist scheduled on a later day never
        // creates or updates a session (one planned later today does).
        if (activities[0].timestamp!!.startOfDay().isInFuture()) {
            return
        }

        scope.launch {
            // A snapshot of the heart rate recorded so far, read once from the service's current
            // state value.
            val heartRateSamples = ZallaFenHeartRateSessionService
                .sessionStateFlow
                .value
                .recordedHeartRate

            // A null or empty guid from the flow config means the playlist isn't tied to a session
            // yet.
            val sessionId = when (val id = view.flowConfig.trainingSessionGuid) {
                null, "" -> {
                    // No session exists yet, so one is created from the played activities
                    val userId = userDetails.activeUserId
                    val session = TrainingSessionInteractor.saveAsTrainingSession(
                        userId,
                        activities,
                        heartRateSamples,
                        heartRateCardioSessionInteractor,
                    )
                    // saveAsTrainingSession returns a nullable session, and this !! throws if it
                    // returns null.
                    session!!.guid
                }
                else -> {
                    // The existing session is updated by guid with a callback holding the heart
                    // rate samples, and its guid is passed on unchanged.
                    TrainingSessionInteractor.updateByGuid(id, ActivityPlayerPresenterOnWorkoutPlaylistFinishedClosure1x1(heartRateSamples))
                    id
                }
            }

            // Both branches yield a guid, so the view always receives a session id together with
            // the played items.
            view.finishWithTrainingSession(sessionId, playerItems)
        }
    }

    fun logActivityDetailScreen() {
        if (this::selectedActivityDefinition.isInitialized) {
            val params = AnalyticsParameterBuilder()
            // The content type is the definition type's enum name in lower case, and the id is
            // sent as a string.
            params.addParameter(AnalyticsParameterEvent.CONTENT_TYPE, selectedActivityDefinition.type.name.lowercase())
            params.addParameter(AnalyticsParameterEvent.CONTENT_ID, selectedActivityDefinition.id.toString())
            params.addParameter(AnalyticsParameterEvent.CONTENT_NAME, selectedActivityDefinition.name)
            analyticsInteractor.logScreenWithParameters(AnalyticsScreen.ACTIVITY_DETAIL, params)
        }
    }

    fun updateDoneState(animated: Boolean, onDone: () -> Unit) {
        val activity = selectedActivityEditableData.activity

        // onDone is passed to the view only in the done branch. When the activity is not done, the
        // callback is never invoked here.
        if (selectedActivityEditableData.isDone) {
            view.showDoneConfirmation(animated, onDone)
        } else {
            view.hideTimelineDone()
        }

        val timestamp = activity.timestamp
        // A null timestamp counts as false through == true. For example, an activity stamped
        // yesterday at 23:00 is before today's 00:00 and gets the warning, while one at 00:30
        // today does not unless a start is pending. This method never hides the warning.
        if (timestamp?.isBefore(Timestamp.now().startOfDay()) == true || playerPresenter.isStartPending) {
            view.showTimelineWarning()
        }
    }

    fun retrieveActivities() {
        val startIndex = view.flowConfig.startIndex
        // Hands the view's whole item list to the controls presenter together with the configured
        // start index.
        playerPresenter.displayActivities(view.playerItems, startIndex)
    }

    // The given activities replace the played ones the way a load hands them to the playlist.
    fun updateActivityInfos(activityInfos: List<ActivityInfo>) {
        PlaylistLoadCallback<List<ActivityInfo>>(playerPresenter, view.flowConfig.startIndex).call(activityInfos)
    }

    fun scrollToActivity(activityInfo: ActivityInfo) {
        // indexOf compares with equals and returns -1 when the info isn't in the current list.
        // That -1 is passed to the view unchanged.
        view.updateCurrentActivityIndex(playerPresenter.activityInfos.indexOf(activityInfo))
    }

    fun onInstructionsClick() {
        // Throws UninitializedPropertyAccessException if tapped before a definition has been
        // loaded.
        view.showActivityDefinition(selectedActivityDefinition)
    }

    fun onActivityEditableDataChanged(activityEditableData: ActivityEditableData) {
        // Replaced at once, so later done toggles act on the edited data. The list is re-displayed
        // only after the save completes.
        selectedActivityEditableData = activityEditableData
        scope.launch {
            editableDataSaveInteractor.saveAsNewActivityObservable(activityEditableData).runSingleAsync()
            retrieveActivities()
        }
    }

    fun onProOverlayButtonClicked() {
        scope.launch {
            // The pause is tracked with the reason "pro" before playback stops, and the overlay
            // appears 200 ms after the stop.
            playerPresenter.trackPause("pro")
            playerPresenter.stopPlayback()
            delay(200)
            // The message resource is the translation of the ACTIVITY_ANIMATION become-pro type.
            view.showProOverlay(BecomeProController.BecomeProMessageType.ACTIVITY_ANIMATION.translation)
        }
    }
}

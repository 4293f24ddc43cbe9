/*
 * Drives the video-workout detail screen. On view creation it loads the linked activity by session
 * id, then the video detail item, fills the View, picks the action-button state and logs a screen
 * event. User actions (action button, play, delete, stop, user selection) are routed to
 * navigators, repositories or closures launched in presenterScope. The mutable fields
 * workoutActivity, workoutDetailItem, completed, activityLoaded and isDirectPlay are set during
 * loading and actions, and read later by updateActionButton, updateControls and
 * updateHeartRateView. Heart-rate state comes from the shared state flow of
 * ZallaFenHeartRateSessionService.
 */
package velrato.android.features.vod.presentation.screen.detail.presenter

import android.app.Activity
import android.content.Intent
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.trainingsessions.db.TrainingSessionRepository
import velrato.android.activity_core.trainingsessions.domain.HeartRateCardioSessionInteractor
import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.navigation.ICoachNavigator
import velrato.android.common.presentation.navigation.IProNavigator
import velrato.android.common.presentation.navigation.ITrainingNavigator
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.heartrate.domain.model.HeartRateSessionState
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateInteractor
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService
import velrato.android.features.zallafen.presentation.navigation.NavigatorZallaFen
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutDetailItem
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutRetrieveInteractor
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutSaveInteractor
import velrato.android.ui.activity.domain.model.activity.CopyActivitiesInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Field-injected presenter: every dependency is a lateinit property, so none may be used before
 * injection has run, and view must also be set through onViewCreated.
 */
class VideoWorkoutDetailPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var videoWorkoutRetrieveInteractor: VideoWorkoutRetrieveInteractor

    @Inject
    lateinit var videoWorkoutSaveInteractor: VideoWorkoutSaveInteractor

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var proNavigator: IProNavigator

    @Inject
    lateinit var trainingNavigator: ITrainingNavigator

    @Inject
    lateinit var coachNavigator: ICoachNavigator

    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    @Inject
    lateinit var copyActivityAsActivitiesInteractor: CopyActivitiesInteractor

    @Inject
    lateinit var zallaFenHeartRateInteractor: ZallaFenHeartRateInteractor

    /**
     * Used as the Context for the heart-rate service intent and for its stop command.
     */
    @Inject
    lateinit var activity: Activity

    @Inject
    lateinit var navigatorZallaFen: NavigatorZallaFen

    /**
     * Assigned only in onViewCreated; any method that touches view before that call throws an
     * uninitialized-property error.
     */
    lateinit var view: View

    /**
     * Null until loadVideoInfo finds the item; onPlayClicked, onVideoProgress, onPlayFinished and
     * planVideoWorkoutAsActivity dereference it with !!, so they expect a successful load.
     */
    var workoutDetailItem: VideoWorkoutDetailItem? = null
    /**
     * Makes onVideoProgress report the billable-play event at most once per presenter instance.
     */
    var progressReported = false
    /**
     * Set by loadActivityInfo; when present, its duration and calories take precedence over the
     * video item's values.
     */
    var workoutActivity: velrato.android.activity_core.domain.model.activity.Activity? = null

    var playFinished = false
    /**
     * Becomes true as soon as the config has a session id, even if the repository then finds no
     * activity; updateControls reads it.
     */
    var activityLoaded = false
    var isUpcoming = false
    /**
     * True when a not-done activity's timestamp is not in the future; it selects FINISH_TRAINING
     * and gates the menu and the heart-rate box.
     */
    var completed = false

    /**
     * When true, navigateAfterStop opens the training day instead of closing the screen.
     */
    var isDirectPlay = false
    /**
     * Holds the heart-rate flow collector so that a new subscription can cancel the previous one
     * first.
     */
    var sessionJob: Job? = null

    @Inject
    lateinit var heartRateCardioSessionInteractor: HeartRateCardioSessionInteractor

    /**
     * Reads a one-off snapshot of the service's state flow; it does not subscribe.
     */
    val heartRateSessionState: HeartRateSessionState
        get() = ZallaFenHeartRateSessionService.sessionStateFlow.value

    /**
     * Sends the start command to the heart-rate service, then subscribes, so the screen follows
     * state changes from that session.
     */
    fun startHeartRateSession() {
        val intent = Intent(activity, ZallaFenHeartRateSessionService::class.java)
        intent.action = "action_command_start"
        activity.startService(intent)
        subscribeToHeartRateSessionChanges()
    }

    /**
     * Returns early when the config has no session id, leaving workoutActivity null and
     * activityLoaded false; a null repository result leaves every field except activityLoaded
     * unchanged.
     */
    internal suspend fun loadActivityInfo() {
        val activityGuid = view.config.sessionId ?: return
        activityLoaded = true
        val loadedActivity = activityRepository.findByLocalIdAsync(activityGuid)
        loadedActivity?.let {
            workoutActivity = it
            if (it.done) {
                activityLoaded = true
                completed = false
                view.showCompletedState()
            } else {
                // A null timestamp leaves completed as it was. For example, a timestamp of today
                // or earlier gives true, and one for tomorrow gives false.
                it.timestamp?.let { date ->
                    completed = date.isInFuture().not()
                }
            }
        }
    }

    /**
     * Looks up the video by the config's id and content type. On success it fills the view; on a
     * null result it shows the error and falls back to the activity's minutes and calories, or 0
     * when there is no activity. Both paths end in trackScreenView, which logs only when an item
     * was found.
     */
    internal suspend fun loadVideoInfo() {
        val contentId = view.config.videoId
        val contentType = view.config.contentType
        val detailItem = videoWorkoutRetrieveInteractor.getVideoById(
            contentId,
            contentType
        )
        if (detailItem != null) {
            // Must be assigned before updateActionButton and updateControls run below, because
            // both read workoutDetailItem.
            workoutDetailItem = detailItem
            detailItem.let {

                view.setTitle(it.name)
                showDuration(buildSubtitle(it))
                // Prefers the calories stored on the loaded activity over the catalogue value.
                val calories = if (workoutActivity != null) workoutActivity!!.calories else it.calories
                showCalories(calories)

                val category = it.categoryText
                if (category.isNotEmpty()) {
                    view.setCategory(category)
                    view.showCategoryIcon()
                }
                view.setDescription(it.description)

                val instructor = it.instructorText
                if (instructor.isNotEmpty()) {
                    view.showInstructorName(instructor)
                    view.showInstructorIcon()
                }

                val equipment = it.equipmentText
                if (equipment.isEmpty()) {
                    view.setEquipment(resourceRetriever.getString(R.string.filter_option_equipment_none))
                } else {
                    view.setEquipment(equipment)
                }

                // showPlay is true only for pro-only items, unless the user is a coach whose club
                // trial has finished. Pro members then get the play button and others the primary
                // action; items that are not pro-only get neither.
                val showPlay = !(userDetails.isCoach && clubFeatures.isTrialPeriodFinished()) && it.isProOnly
                val hasProAccess = userDetails.isProMember()

                when {
                    showPlay && hasProAccess -> view.showPlayButton()
                    showPlay -> view.showPrimaryAction()
                }

                updateActionButton()

                updateControls(false)

                val imageUrl = it.thumbUrl

                view.setThumbnail(imageUrl)

                view.updatePauseOverlay()

            }
        } else {
            view.showError()

            // Without an activity, this shows the minute string formatted with 0, and showCalories
            // then skips the 0 calories.
            val minutes = workoutActivity?.duration?.getTotalMinutes() ?: 0
            showDuration(resourceRetriever.getFormattedString(R.string.duration_minute_short, minutes))
            val calories = workoutActivity?.calories ?: 0
            showCalories(calories)

            updateControls(false)

            updateActionButton()

            view.updatePauseOverlay()
        }
        trackScreenView()
    }

    /**
     * Prefers the activity's duration over the item's. For example, 30 minutes and level
     * "Beginner" give the formatted minute string, a bullet separator, then "Beginner"; an empty
     * level adds no separator.
     */
    fun buildSubtitle(it: VideoWorkoutDetailItem) : String {
        val duration = it.duration
        val durationActual = workoutActivity?.duration ?: duration
        var subtitle = "" + resourceRetriever.getFormattedString(R.string.duration_minute_short, durationActual.getTotalMinutes())
        val levelString = it.level
        if (levelString.isNotEmpty()) {
            subtitle += " \u2022 $levelString"
        }
        return subtitle
    }

    /**
     * Does nothing when no activity is loaded; otherwise the work runs in a closure launched on
     * presenterScope.
     */
    fun markVideoActivityAsDone() {
        workoutActivity?.let { finishedActivity ->
            presenterScope.launch(block = VideoWorkoutDetailPresenterMarkVideoActivityAsDoneClosure1x1(finishedActivity, this))
        }
    }

    /**
     * Conditions are checked top to bottom, so the read-only branch applies only when the state is
     * neither FINISH_TRAINING nor SUMMARY.
     */
    fun onActionButtonClicked(buttonState: VideoWorkoutDetailActivity.ActionButtonState) {
        when {
            buttonState == VideoWorkoutDetailActivity.ActionButtonState.FINISH_TRAINING -> {
                view.pauseVideo()
                trackFinishWorkout("button")
                markVideoActivityAsDone()
            }
            buttonState == VideoWorkoutDetailActivity.ActionButtonState.SUMMARY -> presenterScope.launch {
                // workoutActivity is non-null here because updateActionButton picks SUMMARY only
                // when workoutActivity?.done is true. An existing training session is reused;
                // otherwise one is saved for this single activity, then opened read-only.
                val sessions = TrainingSessionRepository.findByActivities(listOf(workoutActivity!!))
                var trainingSession = sessions.firstOrNull()
                if(trainingSession == null) {
                    trainingSession = TrainingSessionInteractor.saveAsTrainingSession(
                        userDetails.activeUserId, mutableListOf(workoutActivity!!), emptyList(),
                        heartRateCardioSessionInteractor
                    )
                }
                openTrainingSession(trainingSession!!, true)
            }

            view.config.isReadOnly -> coachNavigator.navigateToCoach(false)

            else -> {
                // Without a planned date the current time is used, so the workout counts as today.
                // It is played directly when it is for today and the user is neither coach nor
                // coach client; otherwise it is planned on that day and the screen exits.
                val timestamp = view.config.plannedDate ?: Timestamp.now()
                val isForToday = timestamp.isToday()
                val shouldDirectPlay = isForToday && userDetails.isCoachOrCoachClient().not()
                when {
                    shouldDirectPlay -> {
                        firebaseAnalyticsInteractor.logAction(AnalyticsEvent.ACTION_VIDEO_WORKOUT_DIRECT_PLAY)
                        presenterScope.launch(block = VideoWorkoutDetailPresenterTransitionToPlannedStateClosure(this))
                        isDirectPlay = true
                    }
                    else -> presenterScope.launch(block = VideoWorkoutDetailPresenterPlanOnDayAndExitClosure(this, timestamp))
                }
            }
        }
    }

    /**
     * An empty thumbnail URL is passed when no detail item is loaded; the detail screen is passed
     * as the analytics source.
     */
    internal fun openTrainingSession(activity: TrainingSession, isReadOnly: Boolean) {
        val imageUrl = workoutDetailItem?.thumbUrl ?: ""
        trainingNavigator.navigateToTrainingSession(activity.guid, imageUrl, isReadOnly, true,
                AnalyticsScreen.VIDEO_WORKOUT_DETAIL)
    }

    /**
     * Runs the copy in a presenterScope closure with the picked date.
     */
    fun copyToDayAndExit(date: Timestamp) {
        presenterScope.launch(block = VideoWorkoutDetailPresenterCopyToDayAndExitClosure(this, date))
    }

    /**
     * Same flow as the action button's planning branch, but with a date chosen by the caller.
     */
    fun planOnDayAndExit(date: Timestamp) {
        presenterScope.launch(block = VideoWorkoutDetailPresenterPlanOnDayAndExitClosure(this, date))
    }

    /**
     * Requires a loaded activity; the screen finishes only after the delete call returns.
     */
    fun onMenuDeleteClicked() {
        presenterScope.launch {
            activityDataMapper.markAsDeletedAsync(workoutActivity!!)
            view.finish()
        }
    }

    /**
     * Ignored while the view is detached; it logs the content id and type before playback starts
     * and requires a loaded detail item.
     */
    fun onPlayClicked() {
        if (!view.isAttached) {
            return
        }

        val parameterBuilder = AnalyticsParameterBuilder()
        parameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_ID, workoutDetailItem!!.videoId.toString())
        parameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_TYPE, view.config.contentType.type)
        firebaseAnalyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_VIDEO_WORKOUT_PLAY, parameterBuilder)

        view.startPlayback()
    }

    /**
     * Order matters: after the stop command the heart-rate view is refreshed, then navigation
     * happens.
     */
    fun onStopWorkoutConfirmationOkClicked() {
        presenterScope.launch {
            ZallaFenHeartRateSessionService.sendStopCommand(activity)
            updateHeartRateView()
            navigateAfterStop()
        }
    }

    /**
     * Unlike the confirmation path, this stays on the screen and resets the heart-rate box to its
     * initial state.
     */
    internal fun stopHeartRateSession() {
        ZallaFenHeartRateSessionService.sendStopCommand(activity)
        view.showHeartRateBoxInitialState()
    }

    /**
     * The direct-play path requires a loaded activity with a non-null timestamp.
     */
    fun navigateAfterStop() {
        if (isDirectPlay) {
            trainingNavigator.navigateToTrainingDay(workoutActivity!!.timestamp!!, false)
        } else {
            view.closeScreen()
        }
    }

    /**
     * The coach bar is shown only for a local coach client; the view refresh and the button update
     * run for every user.
     */
    fun onActivityUpdated() {
        view.refreshViewState()
        updateActionButton()

        if (userDetails.isCoachClientLocal()) {
            view.showCoachBar()
        }
    }

    /**
     * Users are stored on the config before planning, because saveAsNewActivities receives the
     * whole config.
     */
    fun onUsersSelected(users: List<UserWeight>) {
        presenterScope.launch {
            view.config.selectedUsers = users

            planVideoWorkoutAsActivity()

            view.finishWithResult()
        }
    }

    /**
     * A planned date in the past is saved as completed and switches the view to its completed
     * state. The saved activities are returned after the add and planned events are logged.
     */
    internal suspend fun planVideoWorkoutAsActivity(): List<velrato.android.activity_core.domain.model.activity.Activity> {
        val date = view.config.plannedDate ?: Timestamp.now()
        val completed = date.isInPast()

        val activities = videoWorkoutSaveInteractor.saveAsNewActivities(
            view.config,
            workoutDetailItem!!,
            date,
            completed
        )

        if (completed) {
            this.completed = false
            view.showCompletedState()
        }

        val parameterBuilder = AnalyticsParameterBuilder()
        parameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_ID, workoutDetailItem!!.videoId.toString())
        firebaseAnalyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_VIDEO_WORKOUT_ACTIVITY_ADD, parameterBuilder)
        firebaseAnalyticsInteractor.logAction(AnalyticsEvent.ACTION_VIDEO_WORKOUT_PLANNED)
        return activities
    }

    /**
     * Only VOD_VIDEO content counts. The threshold is a quarter of videoDurationSeconds: for a
     * 600-second video, progress of 150 or more reports once, both through the view and to
     * Firebase.
     */
    fun onVideoProgress(progress: Int) {
        if (!progressReported) {
            if (view.config.contentType == VideoWorkoutContentType.VOD_VIDEO) {
                if (progress >= (view.videoDurationSeconds * 0.25)) {
                    val eventName = AnalyticsEvent.VOD_BILLABLE_PLAY.technicalName
                    view.trackVideoEvent(eventName, workoutDetailItem!!.name, progress.toLong())
                    val parameterBuilder = AnalyticsParameterBuilder()
                    parameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_ID, workoutDetailItem!!.videoId.toString())
                    firebaseAnalyticsInteractor.logActionWithParameters(AnalyticsEvent.VOD_BILLABLE_PLAY, parameterBuilder)
                    progressReported = true
                }
            }
        }
    }

    /**
     * Logs the finish with the view's playback duration and sets playFinished.
     */
    fun onPlayFinished() {
        val eventName = AnalyticsEvent.VOD_PLAY_FINISHED.technicalName
        view.trackVideoEvent(eventName, workoutDetailItem!!.name, view.playbackDuration.toLong())
        playFinished = true
    }

    /**
     * Stores the view, then loads in sequence: the activity first, so the video info can use its
     * values, and the heart-rate view last, because it reads completed.
     */
    fun onViewCreated(view: View) {
        this.view = view
        presenterScope.launch {
            loadActivityInfo()
            loadVideoInfo()

            updateHeartRateView()
        }
    }

    /**
     * Logs nothing while no detail item is loaded.
     */
    override fun trackScreenView() {
        if (workoutDetailItem != null) {
            val detailItem = workoutDetailItem!!
            val contentType = view.config.contentType.type
            val eventName = AnalyticsScreen.VIDEO_WORKOUT_DETAIL
            val parameterBuilder = AnalyticsParameterBuilder()
            parameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_ID, detailItem.videoId.toString())
            parameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_NAME, detailItem.name)
            parameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_TYPE, contentType)
            firebaseAnalyticsInteractor.logScreenWithParameters(eventName, parameterBuilder)
        }
    }

    /**
     * showMenu is false only for a pro-only item viewed by a non-pro user who is not a coach with
     * a finished trial. The menu is enabled when an item exists and either activityLoaded,
     * showMenu and completed are all true, or the user is a coach or coach client.
     */
    fun updateControls(hasBookmark: Boolean) {

        val showMenu = when {
            workoutDetailItem?.isProOnly == true && !userDetails.isProMember() ->
                userDetails.isCoach && clubFeatures.isTrialPeriodFinished()
            else -> true
        }

        val showActionButton = (activityLoaded && showMenu && completed) || userDetails.isCoachOrCoachClient()

        view.setMenuEnabled(showActionButton && workoutDetailItem != null)

        // On a detached view the orientation is locked and the play button hidden instead of
        // revealing the play button and unlocking the orientation.
        if (view.isAttached) {
            view.revealPlayButton(hasBookmark)
            view.unlockOrientation()
        } else {
            view.lockOrientation()
            view.hidePlayButton()
        }

        view.updatePauseOverlay()
    }

    /**
     * && binds tighter than ||, so a coach or coach client is allowed even with a session id. Any
     * other user needs a free item or pro membership, and no session id.
     */
    internal fun updateActionButton() {
        val state: VideoWorkoutDetailActivity.ActionButtonState
        var plannedDate: Timestamp? = null

        val isCoachOrCoachClient = userDetails.isCoachOrCoachClient()
        val isWorkoutWaitingToBePlayed = (view.config.sessionId != null) && workoutDetailItem != null

        val isWorkoutAllowed = (workoutDetailItem != null) && (isCoachOrCoachClient || (!workoutDetailItem!!.isProOnly || userDetails.isProMember()) && !isWorkoutWaitingToBePlayed)


        // On auto-play, a date of today gives PERFORM_WORKOUT for users who are neither coach nor
        // coach client; any other case gives PLAN_WORKOUT, and the date goes to the view.
        if (view.config.autoPlay && isWorkoutAllowed) {
            plannedDate = view.config.plannedDate ?: Timestamp.now()

            state = when {
                plannedDate.isToday() && !userDetails.isCoachOrCoachClient() ->
                    VideoWorkoutDetailActivity.ActionButtonState.PERFORM_WORKOUT
                else ->
                    VideoWorkoutDetailActivity.ActionButtonState.PLAN_WORKOUT
            }
        } else {
            // Without auto-play the date stays null. completed takes priority over done, so a
            // completed item shows FINISH_TRAINING even if the activity is marked done.
            state = when {
                completed && workoutDetailItem != null -> VideoWorkoutDetailActivity.ActionButtonState.FINISH_TRAINING
                workoutActivity?.done == true -> VideoWorkoutDetailActivity.ActionButtonState.SUMMARY
                else -> VideoWorkoutDetailActivity.ActionButtonState.NO_BUTTON
            }
        }

        view.setActionButtonState(state, plannedDate)
    }

    /**
     * The box shows only while the view is attached, the workout is completed and a device is
     * connected. `!= false` makes a missing planned date count as today, while a planned date on
     * another day hides it.
     */
    fun updateHeartRateView() {
        val shouldShowSaveButton = view.isAttached && completed &&
                zallaFenHeartRateInteractor.isConnected &&
                view.config.plannedDate?.isToday() != false // no planned date or today => true

        if (shouldShowSaveButton) {
            view.showHeartRateBox()
        } else {
            view.hideHeartRateBox()
        }
    }

    fun showDuration(durationString: String) {
        view.setDurationText(durationString)
    }

    /**
     * Non-positive values and read-only screens show nothing. For example, 250 shows "250 "
     * followed by the calories string lowercased with the default locale.
     */
    fun showCalories(calories: Int) {
        if (calories <= 0) return
        if (!view.config.isReadOnly) {
            val calsString = resourceRetriever.getString(R.string.calories).lowercase(Locale.getDefault())
            view.showCaloriesText("$calories $calsString")
            view.showCaloriesView()
        }
    }

    /**
     * Cancelling the earlier job first keeps repeated starts from stacking collectors on the same
     * flow; the collector closure receives this presenter.
     */
    fun subscribeToHeartRateSessionChanges() {
        sessionJob?.cancel()
        sessionJob = presenterScope.launch {
            ZallaFenHeartRateSessionService.sessionStateFlow.collect(
                VideoWorkoutDetailPresenterSubscribeToHeartRateSessionChangesInvokeSuspendInlinedCollectClosure1x1(this@VideoWorkoutDetailPresenter)
            )
        }
    }

    /**
     * The method parameter names how the finish was triggered, such as "button" from the action
     * button.
     */
    fun trackFinishWorkout(method:String) {
        val param = AnalyticsParameterBuilder()
        param.addParameter(AnalyticsParameterEvent.METHOD, method)
        firebaseAnalyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_VIDEO_WORKOUT_FINISH, param)
    }

    companion object

    /**
     * Many of these calls, including playback, controls and the heart-rate box, are gated on
     * isAttached.
     */
    interface View {
        // The members VideoWorkoutDetailActivity implements; the presenter and the activity call them.
        val config: VideoWorkoutDetailActivity.Config
        fun showDeviceConnectionSheet()
        fun showEnableBluetoothDialog()
        val isFullScreen: Boolean
        val isAttached: Boolean
        val videoDurationSeconds: Int
        val playbackDuration: Int
        fun showError()
        fun setThumbnail(imageUrl: String)
        fun unlockOrientation()
        fun refreshViewState()
        fun setTitle(title: String)
        fun setCategory(categoryText: String)
        fun setDurationText(subtitle: String)
        fun showCaloriesText(calorieText: String)
        fun showInstructorIcon()
        fun showCaloriesView()
        fun setDescription(description: String)
        fun setActionButtonState(buttonState: VideoWorkoutDetailActivity.ActionButtonState, date: Timestamp?)
        fun showDatePickerDialogForDuplicating()
        fun setEquipment(equipmentText: String)
        fun updatePauseOverlay()
        fun showDeviceNotInRange()
        fun showPrimaryAction()
        fun showCoachBar()
        fun showBackArrow()
        fun showCancelButton()
        fun revealPlayButton(isAnimated: Boolean)
        fun hidePlayButton()
        fun showInstructorName(instructorName: String)
        fun showCategoryIcon()
        fun showDiscardRecordingConfirmation()
        fun lockOrientation()
        fun showCompletedState()
        fun hideHeartRateBox()
        fun showHeartRateBoxRecordingState(hr: Int)
        fun showHeartRateBoxConnectingState(value: Int)
        fun showHeartRateBoxConnectedState(value: Int)
        fun showHeartRateBoxReconnectingState()
        fun showLoader()
        fun hideLoader()
        fun startPlayback()
        fun showDatePickerDialogForPlanning()
        fun showPlayButton()
        fun showHeartRateBoxInitialState()
        fun requestBluetoothPermissions()
        fun trackVideoEvent(action: String, label: String, value: Long)
        fun pauseVideo()
        fun closeScreen()
        fun finish()
        fun finishWithResult()
        fun showHeartRateBox()
        fun setMenuEnabled(isAttached: Boolean)
    }
}

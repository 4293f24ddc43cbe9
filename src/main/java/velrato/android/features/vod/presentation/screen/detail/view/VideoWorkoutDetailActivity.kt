/*
 * Shows the detail screen for one video workout. It loads the video from the Brightcove catalog
 * into an embedded player and fills the info views whenever VideoWorkoutDetailPresenter calls its
 * View methods. It also runs the heart-rate box, the action button and planning calendar, and the
 * options menu. onCreate injects dependencies, ties player events to numbered handler modes, and
 * creates the orientation listener before handing control to presenter.onViewCreated. From then on
 * the presenter calls back into the View methods here. Flags such as isCastConnected,
 * actionButtonState and isHeartRateRecording are set by those callbacks and read later by the
 * menu, finish and pause-overlay code.
 */
package velrato.android.features.vod.presentation.screen.detail.view

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowInsets
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.brightcove.cast.GoogleCastComponent
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.CatalogError
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.Component
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.snackbar.Snackbar

import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientBottomBar
import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientImage
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.applyBottomInsets
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.dpToPxRounded
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.widget.bottomsheet.BottomSheetConfirmationFragment
import velrato.android.common.presentation.widget.button.BrandAwareRoundedButton
import velrato.android.common.presentation.widget.dialog.bluetooth.RequestBluetoothEnabledDialog
import velrato.android.common.presentation.widget.fab.BrandAwareFab
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.common.presentation.widget.loader.BrandAwareLoader
import velrato.android.common.presentation.widget.statuslabel.StatusLabelWidget
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.features.heartrate.domain.model.HeartRateSessionState
import velrato.android.features.heartrate.presentation.widget.HeartRateZoneInfoFragment
import velrato.android.features.heartrate.presentation.widget.heartratebox.HeartRateBoxView
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService
import velrato.android.features.zallafen.presentation.deviceconnection.DeviceConnectionBottomSheetFragment
import velrato.android.features.vod.injection.component.VideoWorkoutActivityComponent
import velrato.android.features.vod.presentation.screen.detail.presenter.VideoWorkoutDetailPresenter
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.virtuagym.pro.lasalle45.R

import java.io.Serializable
import java.util.Locale

import javax.inject.Inject

import kotlin.math.min

/**
 * Serves as the presenter's View and as a player event Component. Most views are looked up with
 * findViewById on every access instead of being cached in fields, so each read returns the view
 * from the current layout.
 */
class VideoWorkoutDetailActivity : BaseActivity(), VideoWorkoutDetailPresenter.View, Component {

    companion object

    /**
     * Filled by the component inject call in onCreate. Like every lateinit field here, reading it
     * before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: VideoWorkoutDetailPresenter

    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var permissionRequester: PermissionRequester

    /**
     * Taken from the player view in onCreate before loadVideo runs. The catalog requests, the
     * numbered event bindings and the cast component all share this one emitter.
     */
    private lateinit var eventEmitter: EventEmitter

    /**
     * Created once in onCreate. unlockOrientation and lockOrientation toggle it, and onDestroy
     * disables it only if it was ever assigned.
     */
    internal lateinit var orientationEventListener: OrientationEventListener

    /**
     * Created once in onCreate. trackVideoEvent sends every analytics hit through this tracker.
     */
    private lateinit var vodGoogleAnalyticsTracker: Tracker

    /**
     * Holds the last state given to setActionButtonState. While it is still null,
     * onCreateOptionsMenu hides the delete and copy items, because null matches none of SUMMARY,
     * NO_BUTTON or FINISH_TRAINING.
     */
    private var actionButtonState: ActionButtonState? = null

    internal var savedOrientation: Int = 0

    internal var isVideoPlaybackStarted: Boolean = false

    /**
     * Only showHeartRateBoxRecordingState sets this to true. The connecting, connected and
     * reconnecting states all reset it to false.
     */
    internal var isHeartRateRecording: Boolean = false

    /**
     * When true, updatePauseOverlay always hides the pause overlay, whatever the player state.
     */
    internal var isPauseOverlayDisabled = false

    /**
     * Limits the Bluetooth permission request to at most one per activity instance, even if the
     * presenter asks more than once.
     */
    private var isBluetoothPermissionRequested = false

    internal var savedRequestedOrientation = 0

    /**
     * Only setMenuEnabled writes this flag. isAttached and onCreateOptionsMenu read it.
     */
    private var isCastConnected = false

    internal var isAutoFullScreenEnabled = true

    /**
     * The Config is read from the launching intent on first access instead of at construction,
     * because the activity has no intent until it is attached. Later reads reuse the same Config
     * object.
     */
    private val configLazy: Lazy<Config> = lazy {
        intent.getSerializableExtra("extra_flow_data") as Config
    }

    override val config: Config
        get() = configLazy.value

    /**
     * These fragments are created once with the activity and reused for every show.
     * showDeviceConnectionSheet replaces the listener each time, and confirmationFragment is set
     * up again before each show.
     */
    private val deviceConnectionFragment = DeviceConnectionBottomSheetFragment()

    private val heartRateZoneInfoFragment = HeartRateZoneInfoFragment()

    private val confirmationFragment = BottomSheetConfirmationFragment()

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // In landscape the screen shows the dark full-screen backdrop and may enter full screen.
        // In portrait the backdrop is hidden. Any other orientation value, such as undefined,
        // changes neither.
        val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        if (isLandscape) {
            // isFullScreen reports whether the player is already full screen, so this skips a
            // repeated enterFullScreen. It also does nothing when auto full screen has been turned
            // off.
            if (!isFullScreen && isAutoFullScreenEnabled) {
                eventEmitter.emit("enterFullScreen")
            }
        }

        // The backdrop is shown in landscape even when auto full screen is off, because this check
        // does not depend on the guard above.
        if (isLandscape) {
            findViewById<View>(R.id.full_screen_background).setVisible()
        }

        if (isPortrait) {
            findViewById<View>(R.id.full_screen_background).setGone()
        }
    }

    /**
     * The order of steps matters. The layout must be set before any findViewById. Injection must
     * happen before userDetails is read. eventEmitter must be assigned before loadVideo and the
     * bindings. The presenter is started last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_workout_detail)
        (CommonInjector.getComponent(VideoWorkoutActivityComponent::class, this) as VideoWorkoutActivityComponent)
            .inject(this)

        setSupportActionBar(findViewById<BrandAwareToolbar>(R.id.toolbar))
        displayBackArrow(findViewById<BrandAwareToolbar>(R.id.toolbar))
        findViewById<BrandAwareToolbar>(R.id.toolbar).applyTopInsets()

        vodGoogleAnalyticsTracker = GoogleAnalytics.getInstance(this).newTracker("UA-000000000-0")
        initNavigationBar()
        // The play card uses mode 1 of VideoWorkoutDetailClickListener. The learn-more button in
        // showPrimaryAction uses mode 0.
        findViewById<CardView>(R.id.play_button).setOnClickListener(VideoWorkoutDetailClickListener(this, 1))
        // Bottom insets go on the action button only when userDetails.isCoachClientLocal() is
        // false.
        if (!userDetails.isCoachClientLocal()) {
            actionButton.applyBottomInsets()
        }

        eventEmitter = findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).eventEmitter
        // Passing false adds the video to the player without starting it. setupPlayerLayout then
        // sizes the player view.
        loadVideo(false)
        setupPlayerLayout()

        // Each binding pairs an integer handler selector with one player event name. The numbers
        // are modes of VideoWorkoutDetailEventListener, so changing one reroutes that event.
        VideoWorkoutDetailEvents.bindEvent(this, 0, eventEmitter, "didEnterFullScreen")
        VideoWorkoutDetailEvents.bindEvent(this, 2, eventEmitter, "didExitFullScreen")
        VideoWorkoutDetailEvents.bindEvent(this, 3, eventEmitter, "castSessionStarted")
        VideoWorkoutDetailEvents.bindEvent(this, 4, eventEmitter, "castSessionEnded")
        VideoWorkoutDetailEvents.bindEvent(this, 5, eventEmitter, "didPause")
        VideoWorkoutDetailEvents.bindEvent(this, 6, eventEmitter, "didPlay")
        VideoWorkoutDetailEvents.bindEvent(this, 7, eventEmitter, "progress")
        VideoWorkoutDetailEvents.bindEvent(this, 8, eventEmitter, "completed")
        VideoWorkoutDetailEvents.bindEvent(this, 9, eventEmitter, "stop")
        VideoWorkoutDetailEvents.bindEvent(this, 10, eventEmitter, "seekbarDraggingStart")
        // didSeekTo is registered directly with listener mode 1 instead of through bindEvent. None
        // of the bindEvent calls above use the number 1.
        eventEmitter.on("didSeekTo", VideoWorkoutDetailEventListener(this, 1))

        // Autoplay is set on the builder before build. The component that build returns is not
        // stored in any field.
        val castComponentBuilder = GoogleCastComponent.Builder(eventEmitter, this)
        castComponentBuilder.setAutoPlay(true)
        castComponentBuilder.build()
        // This guard keeps an existing orientation listener instead of replacing it.
        // unlockOrientation and lockOrientation enable and disable that one instance.
        if (!this::orientationEventListener.isInitialized) {
            orientationEventListener = OrientationSensorListener(this)
        }
        // Called after the views, emitter bindings and orientation listener are ready. That way
        // any View method the presenter calls during this step finds them in place.
        presenter.onViewCreated(this)
    }

    /**
     * The listener is replaced on every show. Pairing starts a heart-rate session through the
     * presenter. Learn more opens a shop URL taken from a string resource.
     */
    override fun showDeviceConnectionSheet() {
        deviceConnectionFragment.listener = object : DeviceConnectionBottomSheetFragment.Listener {
            override fun onPairingClicked() {
                presenter.startHeartRateSession()
            }

            override fun onLearnMoreClicked() {
                val url = presenter.activity.getString(R.string.neo_health_heart_rate_monitors_url)
                presenter.navigatorZallaFen.openShopUrl(url)
            }
        }
        deviceConnectionFragment.showFragmentWithHaptic(findViewById<RelativeLayout>(R.id.root))
    }

    override fun showEnableBluetoothDialog() {
        RequestBluetoothEnabledDialog(this).show()
    }

    private val actionButton: BrandAwareRoundedButton
        get() = findViewById(R.id.action_button)

    private val calorieText: TextView
        get() = findViewById(R.id.calories_text)

    private val videoTitle: TextView
        get() = findViewById(R.id.video_title)

    private val videoSubtitle: TextView
        get() = findViewById(R.id.video_subtitle)

    private val videoThumbnail: ImageView
        get() = findViewById(R.id.video_thumbnail)

    private val statusLabelWidget: StatusLabelWidget
        get() = findViewById(R.id.status_label)

    private val heartRateBoxView: HeartRateBoxView
        get() = findViewById(R.id.heart_rate_box)

    private val infoContainerLayout: ConstraintLayout
        get() = findViewById(R.id.info_container)

    private val constraintLayouts: ConstraintLayout
        get() = findViewById(R.id.pause_overlay)

    private val notAvailableText: TextView
        get() = findViewById(R.id.not_available_text)

    private val learnMorePro: BrandAwareRoundedButton
        get() = findViewById(R.id.learn_more_pro_button)

    private val clientLoader: BrandAwareLoader
        get() = findViewById(R.id.loader)

    /**
     * Read live from the player, so it changes as soon as the player enters or leaves full screen.
     */
    override val isFullScreen: Boolean
        get() = findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).isFullScreen

    private val fabButton: BrandAwareFab
        get() = findViewById(R.id.plan_fab_button)

    /**
     * Reports the flag that setMenuEnabled last stored.
     */
    override val isAttached: Boolean
        get() = isCastConnected

    /**
     * Read from the player's current video on each access, so its value depends on which video the
     * player holds at that moment.
     */
    override val videoDurationSeconds: Int
        get() = findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).currentVideo.duration

    /**
     * Returns the player's current position, not the total length of the video.
     */
    override val playbackDuration: Int
        get() = findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).currentPosition

    /**
     * Chooses the catalog account and policy by content type. Club videos are looked up by video
     * ID and VOD videos by reference ID; in both cases config.videoId is turned into a string, so
     * 1234 becomes "1234". Any other content type requests nothing. Results arrive through
     * VideoListener callbacks, which pass isAutoTrigger through to addVideo or send errors to
     * onVideoError.
     */
    fun loadVideo(isAutoTrigger: Boolean) {
        when (config.contentType) {
            VideoWorkoutContentType.CLUB_VIDEO -> {

                val accountId = resources.getString(R.string.production_workout_video_player_account)
                val policyId = resources.getString(R.string.production_workout_video_player_policy)

                Catalog.Builder(eventEmitter, accountId)
                    .setPolicy(policyId)
                    .build()
                    .findVideoByID(config.videoId.toString(), object: VideoListener() {
                        override fun onVideo(video: Video?) {
                            addVideo(video, isAutoTrigger)
                        }

                        override fun onError(errors: List<CatalogError>) {
                            onVideoError(errors)
                        }
                    })
            }
            VideoWorkoutContentType.VOD_VIDEO -> {
                Catalog.Builder(eventEmitter, resources.getString(R.string.vod_player_account))
                    .setPolicy(resources.getString(R.string.vod_player_policy))
                    .build()
                    .findVideoByReferenceID(config.videoId.toString(), object: VideoListener() {
                        override fun onVideo(video: Video?) {
                            addVideo(video, isAutoTrigger)
                        }

                        override fun onError(errors: List<CatalogError>) {
                            onVideoError(errors)
                        }
                    })
            }
            else -> {
            }
        }
    }

    /**
     * The video is always added to the player, but playback starts only when isAutoTrigger is
     * true. onCreate passes false.
     */
    fun addVideo(video: Video?, isAutoTrigger: Boolean) {
        findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).add(video)
        if (isAutoTrigger) {
            findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).start()
        }
    }

    /**
     * Logs and tracks each catalog error, hides the loader, and then branches on connectivity.
     * With no network it shows a snackbar and waits for the network to return. With a network it
     * shows the permanent error view.
     */
    fun onVideoError(errors: List<CatalogError>) {
        clientLoader.setGone()
        for (catalogError in errors) {
            // An empty message falls back to catalogErrorCode. For example, video 42 with an empty
            // message gives the label "Brightcove Player Error: video: 42, <errorCode>,
            // <catalogErrorCode>".
            val errorMessage = catalogError.message.ifEmpty {
                catalogError.catalogErrorCode
            }
            val errorString = String.format(
                Locale.getDefault(),
                "Brightcove Player Error: video: %s, %s, %s",
                presenter.view.config.videoId,
                catalogError.errorCode,
                errorMessage
            )
            // Only the short message is logged. The full formatted string goes only into the
            // analytics label.
            Logger.error(errorMessage)

            // trackVideoEvent returns at once unless the content type is VOD, so club video errors
            // are only logged.
            presenter.view.trackVideoEvent(AnalyticsEvent.VOD_VIDEO_ERROR.technicalName, errorString, presenter.view.config.videoId)
        }
        if (!networkDetector.isConnected()) {
            Snackbar.make(findViewById(R.id.root), resources.getString(R.string.error_video_no_network),
                    Snackbar.LENGTH_SHORT).show()
            // The one-time network callback is wrapped in runOnUiThread, so the loader task
            // touches views on the main thread whatever thread the callback arrives on.
            networkDetector.observeNetworkOnce { runOnUiThread(VideoWorkoutDetailTask(this, VideoWorkoutDetailTask.INDEX_SHOW_LOADER)) }
        } else {
            showError()
        }
    }

    /**
     * Replaces the player with the not-available text and resets the title to the generic video
     * workout string.
     */
    override fun showError() {
        notAvailableText.setVisible()
        findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).setInvisible()
        videoTitle.text = resources.getString(R.string.video_workout)
    }

    /**
     * A blank URL, meaning empty or whitespace only, sets the fallback drawable directly. Any
     * other URL goes through the image loader, which also uses the fallback if loading fails. The
     * pause overlay is refreshed afterwards so it matches the current play state.
     */
    override fun setThumbnail(imageUrl: String) {
        if (!imageUrl.isBlank()) {
            imageLoader.load(imageUrl).apply {
                centerCrop()
                error(R.drawable.vod_fallback_image)
                intoView(videoThumbnail)
            }
        } else {
            videoThumbnail.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.vod_fallback_image))
        }
        updatePauseOverlay()
    }

    override fun unlockOrientation() {
        // This unlocks rotation to user-chosen portrait and re-enables the sensor listener.
        // lockOrientation is the reverse and locks to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        orientationEventListener.enable()
    }

    /**
     * Invalidating the menu makes the framework call onCreateOptionsMenu again. That is how
     * changes to isCastConnected or actionButtonState reach the menu items.
     */
    override fun refreshViewState() {
        invalidateOptionsMenu()
    }

    override fun setTitle(title: String) {
        videoTitle.text = title
    }

    override fun setCategory(categoryText: String) {
        findViewById<TextView>(R.id.category_text).text = categoryText
        findViewById<TextView>(R.id.category_text).setVisible()
    }

    override fun setDurationText(subtitle: String) {
        videoSubtitle.text = subtitle
    }

    override fun showCaloriesText(calorieText: String) {
        this.calorieText.text = calorieText
        this.calorieText.setVisible()
    }

    override fun showInstructorIcon() {
        findViewById<BrandAwareImageView>(R.id.instructor_icon).setVisible()
    }

    override fun showCaloriesView() {
        findViewById<BrandAwareImageView>(R.id.calories_icon).setVisible()
    }

    override fun setDescription(description: String) {
        findViewById<TextView>(R.id.description_text).text = description
    }

    /**
     * The state is stored before the branch, so the menu sees it even for NO_BUTTON. That state
     * hides both buttons and returns early, which skips the click listeners and the setVisible
     * call. The FAB is shown only for PLAN_WORKOUT and PERFORM_WORKOUT.
     */
    override fun setActionButtonState(buttonState: ActionButtonState, date: Timestamp?) {
        actionButtonState = buttonState
        when (buttonState) {
            ActionButtonState.PLAN_WORKOUT -> {
                // PLAN_WORKOUT needs a non-null date. A null date throws NullPointerException
                // here.
                actionButton.text = dateFormatter.getAddToDateText(this, date!!, null)
                actionButton.applyFilledStyle()
                fabButton.show()
            }
            ActionButtonState.PERFORM_WORKOUT -> {
                actionButton.setText(R.string.start_workout)
                actionButton.applyFilledStyle()
                fabButton.show()
            }
            ActionButtonState.FINISH_TRAINING -> {
                actionButton.setText(R.string.finish_training)
                actionButton.applyOutlinedStyle()
                fabButton.setGone()
            }
            ActionButtonState.SUMMARY -> {
                actionButton.setText(R.string.training_summary)
                actionButton.applyFilledStyle()
                fabButton.setGone()
            }
            ActionButtonState.NO_BUTTON -> {
                hideActionButtons()
                return
            }
        }

        // The FAB listener is set even in states where the FAB is hidden. The action button
        // listener captures this call's buttonState.
        fabButton.setOnClickWithDefaultDelay {
            presenter.view.showDatePickerDialogForPlanning()
        }

        actionButton.setOnClickWithDefaultDelay {
            presenter.onActionButtonClicked(buttonState)
        }
        actionButton.setVisible()
    }

    /**
     * The calendar opens on the planned date, or on today when none is set. The picked timestamp
     * goes to copyToDayAndExit.
     */
    override fun showDatePickerDialogForDuplicating() {
        val date = config.plannedDate ?: Timestamp.now()
        val calendarFragment = MonthCalendarBottomSheetFragment.newInstance(date) { timestamp ->
            presenter.copyToDayAndExit(timestamp)
        }
        calendarFragment.showFragmentWithHaptic(findViewById<RelativeLayout>(R.id.root))
    }

    fun hideActionButtons() {
        actionButton.setGone()
        fabButton.setGone()
    }

    override fun setEquipment(equipmentText: String) {
        findViewById<BrandAwareImageView>(R.id.equipment_icon).setVisible()
        findViewById<TextView>(R.id.equipment_text).text = equipmentText
        findViewById<TextView>(R.id.equipment_text).setVisible()
    }

    /**
     * The overlay is visible only when the player is not playing, not full screen, and the overlay
     * is not disabled. Any one of the three conditions hides it.
     */
    override fun updatePauseOverlay() {
        if (findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).isPlaying || isFullScreen || isPauseOverlayDisabled) {
            constraintLayouts.setGone()
        } else {
            constraintLayouts.setVisible()
        }
    }

    /**
     * Posted with runOnUiThread, so the presenter can call this from any thread. The task uses
     * mode 2.
     */
    override fun showDeviceNotInRange() {
        runOnUiThread(VideoWorkoutDetailTask(this, 2))
    }

    /**
     * Shows the pro upsell views together and wires the learn-more button to click mode 0.
     */
    override fun showPrimaryAction() {
        findViewById<ImageView>(R.id.pro_label_center).setVisible()
        learnMorePro.setVisible()
        findViewById<TextView>(R.id.pro_text).setVisible()
        findViewById<View>(R.id.dark_background).setVisible()
        learnMorePro.setOnClickListener(VideoWorkoutDetailClickListener(this, 0))
    }

    override fun showCoachBar() {
        findViewById<CoachSelectedClientBottomBar>(R.id.selected_coach_client_bottom_bar).setVisible()
        findViewById<CoachSelectedClientImage>(R.id.selected_coach_client_bottom_bar_image).setVisible()
    }

    override fun showBackArrow() {
        displayBackArrow(findViewById<BrandAwareToolbar>(R.id.toolbar))
    }

    override fun showCancelButton() {
        displayCancel(findViewById<BrandAwareToolbar>(R.id.toolbar))
    }

    /**
     * In the animated path, beginDelayedTransition is called before the visibility change so the
     * container animates the layout shift. The card then scales and fades to full size over 200 ms
     * with an overshoot. The show-play-button task runs when that animation starts. The
     * non-animated path sets the same end values directly.
     */
    override fun revealPlayButton(isAnimated: Boolean) {
        if (isAnimated) {
            val transition = AutoTransition().apply {
                ordering = TransitionSet.ORDERING_TOGETHER
            }
            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.screen_container), transition)

            findViewById<CardView>(R.id.play_button).animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(OvershootInterpolator())
                .withStartAction(VideoWorkoutDetailTask(this, VideoWorkoutDetailTask.INDEX_SHOW_PLAY_BUTTON))
                .setDuration(200)
        } else {
            findViewById<CardView>(R.id.play_button).alpha = 1f
            findViewById<CardView>(R.id.play_button).scaleX = 1f
            findViewById<CardView>(R.id.play_button).scaleY = 1f
            findViewById<CardView>(R.id.play_button).setVisible()
        }
    }

    override fun hidePlayButton() {
        findViewById<CardView>(R.id.play_button).setGone()
    }

    override fun showInstructorName(instructorName: String) {
        findViewById<TextView>(R.id.instructor_text).text = instructorName
        findViewById<TextView>(R.id.instructor_text).setVisible()
    }

    override fun showCategoryIcon() {
        findViewById<BrandAwareImageView>(R.id.category_icon).setVisible()
    }

    /**
     * The positive action lets the presenter confirm the stop before the sheet is dismissed. The
     * negative action only dismisses it, so the recording continues.
     */
    override fun showDiscardRecordingConfirmation() {
        val onConfirmationClickListener = object : BottomSheetConfirmationFragment.Listener {
            override fun onPositiveClick() {
                presenter.onStopWorkoutConfirmationOkClicked()
                confirmationFragment.dismiss()
            }

            override fun onNegativeClick() {
                confirmationFragment.dismiss()
            }
        }

        val title = resources.getString(R.string.finish_training)
        val dismissMessage = resources.getString(R.string.discard_recording)
        // The finish-training title is inserted into the description string's format argument.
        val continueMessage = resources.getString(R.string.stop_workout_confirmation_description, title)
        val positiveButtonText = resources.getString(R.string.discard_recording_positive)
        val negativeButtonText = resources.getString(R.string.continue_training)

        confirmationFragment.setup(dismissMessage, continueMessage, positiveButtonText, negativeButtonText, onConfirmationClickListener)
        confirmationFragment.showFragmentWithHaptic(findViewById<ConstraintLayout>(R.id.screen_container))
    }

    override fun lockOrientation() {
        // This locks to portrait and stops sensor-driven rotation until unlockOrientation is called.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        orientationEventListener.disable()
    }

    /**
     * Sets the color, text and icon first, and then animates the label into its new state.
     */
    override fun showCompletedState() {
        statusLabelWidget.statusColor = StatusLabelWidget.StatusColor.POSITIVE
        statusLabelWidget.setLabelText(resources.getString(R.string.training_completed_title))
        statusLabelWidget.statusIcon = R.drawable.ic_check
        statusLabelWidget.animateStateChange()
    }

    override fun hideHeartRateBox() {
        heartRateBoxView.setGone()
        // translationY is reset to 0 here. showHeartRateBox shifts it up by keyline1 on each call,
        // and this undoes that shift.
        infoContainerLayout.translationY = 0f
    }

    /**
     * Sizes the player to the shorter screen side, minus a keyline1 margin on each side, in 16:9.
     * For example, with 1080 px on the shorter side and a 48 px keyline1: 1080 - 96 = 984 px wide,
     * and (984 / 16) * 9 = 553.5, cut to 553 px high.
     */
    fun setupPlayerLayout() {
        findViewById<View>(R.id.rounded_corners_layout).setVisible()
        // On Android R and later the system bars are shown through the insets controller. Older
        // versions clear every systemUiVisibility flag. initNavigationBar then applies the status
        // and navigation bar styling again after that reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.show(WindowInsets.Type.systemBars())
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = 0
        }
        initNavigationBar()
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Using the shorter side gives the same player size whether the layout runs in portrait or
        // landscape.
        val width = min(displayMetrics.widthPixels, displayMetrics.heightPixels).toFloat()
        val height = width.minus(2.times(resources.getDimension(R.dimen.keyline1)))
        val brightcoveVideoView = findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view)
        val videoViewLayoutParams = (brightcoveVideoView.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.height = ((height / 16) * 9).toInt()
            this.width = height.toInt()
            marginEnd = resources.getDimensionPixelSize(R.dimen.keyline1)
            marginStart = resources.getDimensionPixelSize(R.dimen.keyline1)
            topMargin = resources.getDimensionPixelSize(R.dimen.keyline1_plus_8dp)
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        brightcoveVideoView.layoutParams = videoViewLayoutParams

        // The heart-rate box is forced to light styling, and its value text gets the primary text
        // color.
        heartRateBoxView.apply {
            isDarkMode = false
            updateBackgroundForTheme(isDarkMode)
        }
        heartRateBoxView.findViewById<AppCompatTextView>(R.id.heart_rate_text_value).apply {
            setTextColor(ContextCompat.getColor(heartRateBoxView.context, R.color.fg_text_primary))
        }

        // Anchors the box directly below the player with zero margins. topToTop is unset so only
        // topToBottom constrains its top edge.
        val heartRateBoxViewLayoutParams = (heartRateBoxView.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            this.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            topToBottom = R.id.brightcove_video_view
            topToTop = ConstraintLayout.LayoutParams.UNSET
            leftToLeft = R.id.root
            topMargin = 0.dpToPxRounded(this@VideoWorkoutDetailActivity)
            leftMargin = 0.dpToPxRounded(this@VideoWorkoutDetailActivity)
        }
        heartRateBoxView.layoutParams = heartRateBoxViewLayoutParams

        findViewById<NestedScrollView>(R.id.scroll_view).setVisible()
    }

    /**
     * A tap opens the zone info sheet only when hr is above zero. For hr = 0, null is passed
     * instead of a tap action. The zone highlight is updated on every call, even while the sheet
     * is closed.
     */
    override fun showHeartRateBoxRecordingState(hr: Int) {
        this.heartRateBoxView.updateHeartRate(hr)
        val openInfoView: ((View) -> Unit)? = if (hr > 0) {
            { _: View -> heartRateZoneInfoFragment.showFragmentWithHaptic(findViewById<RelativeLayout>(R.id.root)) }
        } else {
            null
        }
        this.heartRateBoxView.showActiveState(openInfoView)
        heartRateZoneInfoFragment.highlightZone(hr)
        isHeartRateRecording = true
    }

    /**
     * maxHeartRate is set from the user's profile before the connecting state is shown.
     */
    override fun showHeartRateBoxConnectingState(value: Int) {
        this.heartRateBoxView.maxHeartRate = userDetails.profileMaxHeartRate
        this.heartRateBoxView.showConnectingState(value)
        isHeartRateRecording = false
    }

    /**
     * The lambda switches to the recording state with the presenter's latest hrValue and shows the
     * cancel button. It also sends the activate-recording command and logs a heart-rate-started
     * event with the content type video_workout.
     */
    override fun showHeartRateBoxConnectedState(value: Int) {
        this.heartRateBoxView.showConnectedState {
            presenter.view.showHeartRateBoxRecordingState(presenter.heartRateSessionState.hrValue)
            presenter.view.showCancelButton()
            ZallaFenHeartRateSessionService.sendActivateRecordingCommand(presenter.activity)
            presenter.firebaseAnalyticsInteractor.logActionWithParameters(
                AnalyticsEvent.ACTION_HEART_RATE_STARTED,
                AnalyticsParameterBuilder().apply {
                    addParameter(AnalyticsParameterEvent.CONTENT_TYPE, "video_workout")
                }
            )
        }
        this.heartRateBoxView.updateHeartRate(value)
        this.heartRateBoxView.updateRecordButton()
        isHeartRateRecording = false
    }

    override fun showHeartRateBoxReconnectingState() {
        heartRateBoxView.showReconnectingState()
        isHeartRateRecording = false
    }

    override fun showLoader() {
        findViewById<ImageView>(R.id.pro_label_top_right).setGone()
    }

    override fun hideLoader() {
        clientLoader.setGone()
    }

    override fun startPlayback() {
        findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).start()
    }

    /**
     * Works like the duplicating picker, but the picked timestamp goes to planOnDayAndExit.
     */
    override fun showDatePickerDialogForPlanning() {
        val date = config.plannedDate ?: Timestamp.now()

        val calendarFragment = MonthCalendarBottomSheetFragment.newInstance(date) { timestamp ->
            presenter.planOnDayAndExit(timestamp)
        }
        calendarFragment.showFragmentWithHaptic(findViewById<RelativeLayout>(R.id.root))
    }

    /**
     * Called from onCreate and again from setupPlayerLayout, so the bar styling is applied again
     * after the system UI reset there.
     */
    fun initNavigationBar() {
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, findViewById<RelativeLayout>(R.id.root))
    }

    override fun showPlayButton() {
        findViewById<ImageView>(R.id.pro_label_top_right).setVisible()
    }

    /**
     * A tap starts a heart-rate session when the interactor is enabled. Otherwise it opens the
     * device connection sheet.
     */
    override fun showHeartRateBoxInitialState() {
        this.heartRateBoxView.showInitialState(accentColor) {
            if (presenter.zallaFenHeartRateInteractor.isEnabled()) {
                presenter.startHeartRateSession()
            } else {
                presenter.view.showDeviceConnectionSheet()
            }
        }
    }

    /**
     * The request is made only on Android S and later, where these Bluetooth permissions must be
     * requested at runtime, and at most once per instance. The result callback is empty.
     */
    override fun requestBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !isBluetoothPermissionRequested
        ) {
            permissionRequester.requestPermissions(
                arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            ) {}
            isBluetoothPermissionRequested = true
        }
    }

    /**
     * Sends a hit only for VOD content. The event category is always Video. The label is added
     * only when non-empty, and the value only when it is not -1. For example, action "play", an
     * empty label and value 42 give category, action and value, with no label.
     */
    override fun trackVideoEvent(action: String, label: String, value: Long) {
        if (config.contentType != VideoWorkoutContentType.VOD_VIDEO) {
            return
        }
        val eventBuilder = HitBuilders.EventBuilder()

        eventBuilder.set("&ec", "Video")
        eventBuilder.set("&ea", action)
        if (label.isNotEmpty()) {
            eventBuilder.set("&el", label)
        }
        if (value != -1L) {
            eventBuilder.set("&ev", value.toString())
        }
        val hitParams = eventBuilder.build()
        Logger.debug("VOD Google analytics: $hitParams")
        vodGoogleAnalyticsTracker.send(hitParams)
    }

    fun hideCoachBar() {
        findViewById<CoachSelectedClientBottomBar>(R.id.selected_coach_client_bottom_bar).setGone()
        findViewById<CoachSelectedClientImage>(R.id.selected_coach_client_bottom_bar_image).setGone()
    }

    /**
     * Pauses only if the player is playing, so calling this while paused or stopped does nothing.
     */
    override fun pauseVideo() {
        if (findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).isPlaying) {
            findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).pause()
        }
    }

    /**
     * Any running presenter sessionJob is cancelled, and playback pauses whenever the screen
     * leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        presenter.sessionJob?.cancel()
        presenter.view.pauseVideo()
    }

    /**
     * Calls super.finish directly to skip the overridden finish below, so the screen closes at
     * once with the slide-out animation.
     */
    override fun closeScreen() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    /**
     * Checks run in a fixed order. Full screen only exits full screen and the screen stays open.
     * Recorded heart-rate data opens the discard confirmation instead of closing. A session past
     * INITIAL with no data is stopped and the view refreshed before navigating. An INITIAL session
     * just navigates.
     */
    override fun finish() {
        if (findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).isFullScreen) {
            eventEmitter.emit("exitFullScreen")
        } else {
            if (presenter.heartRateSessionState.hasHeartRateData()) {
                presenter.view.showDiscardRecordingConfirmation()
            } else {
                if (presenter.heartRateSessionState.sessionState != HeartRateSessionState.SessionState.INITIAL) {
                    ZallaFenHeartRateSessionService.sendStopCommand(presenter.activity)
                    presenter.updateHeartRateView()
                    presenter.navigateAfterStop()
                } else {
                    presenter.navigateAfterStop()
                }
            }
        }
    }

    /**
     * Runs on every resume, so the heart-rate subscription is renewed and a screen view is tracked
     * each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        presenter.subscribeToHeartRateSessionChanges()
        presenter.trackScreenView()
    }

    /**
     * The guard avoids reading the lateinit listener if it was never assigned.
     */
    override fun onDestroy() {
        if (this::orientationEventListener.isInitialized) {
            orientationEventListener.disable()
        }
        super.onDestroy()
    }

    /**
     * Sets RESULT_OK with the launching intent and then goes through the overridden finish.
     * Full-screen and recording checks can therefore still keep the screen open.
     */
    override fun finishWithResult() {
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Each call moves the container up by one more keyline1. With a 16 dp keyline1, two calls
     * without hideHeartRateBox leave it at -32 dp.
     */
    override fun showHeartRateBox() {
        heartRateBoxView.setVisible()
        infoContainerLayout.translationY = infoContainerLayout.translationY - resources.getDimension(R.dimen.keyline1)
    }

    /**
     * Delete and copy are shown only for SUMMARY, NO_BUTTON or FINISH_TRAINING. The cast menu is
     * inflated and its button set up only while cast is connected. For example, SUMMARY without
     * cast shows delete and copy and hides the cast item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        findViewById<BrandAwareToolbar>(R.id.toolbar).inflateMenu(R.menu.menu_vod_details)
        val itemChromecast = menu.findItem(R.id.media_router_menu_item)
        val itemRemove = menu.findItem(R.id.menu_delete_video)
        val itemCopy = menu.findItem(R.id.menu_copy_video)
        val showActionItems = actionButtonState == ActionButtonState.SUMMARY ||
                actionButtonState == ActionButtonState.NO_BUTTON ||
                actionButtonState == ActionButtonState.FINISH_TRAINING

        if (isCastConnected) {
            this.menuInflater.inflate(R.menu.cast_menu, menu)
            CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.media_route_menu_item)
        }

        itemChromecast.isVisible = isCastConnected
        itemRemove.isVisible = showActionItems
        itemCopy.isVisible = showActionItems

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_delete_video -> {
                presenter.onMenuDeleteClicked()
            }

            R.id.menu_copy_video -> {
                presenter.view.showDatePickerDialogForDuplicating()
            }
        }
        return false
    }

    /**
     * Request code 14 returns the selected users list. It is handled only with RESULT_OK and
     * non-null data. Every other request code goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 14) {
            if (data != null && resultCode == RESULT_OK) {
                val users = data.getSerializableExtra("extra_selected_users") as List<UserWeight>
                presenter.onUsersSelected(users)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only stores the flag. The menu changes after refreshViewState invalidates it.
     */
    override fun setMenuEnabled(isAttached: Boolean) {
        isCastConnected = isAttached
    }

    /**
     * NO_BUTTON hides both buttons. Like SUMMARY and FINISH_TRAINING, it makes the delete and copy
     * menu items visible.
     */
    enum class ActionButtonState {
        PLAN_WORKOUT, PERFORM_WORKOUT, FINISH_TRAINING, SUMMARY, NO_BUTTON
    }

    /**
     * Serializable so it can travel as the "extra_flow_data" intent extra. The var fields can be
     * changed after the screen has read its copy.
     */
    data class Config(
        val videoId: Long,
        val contentType: VideoWorkoutContentType,
        val autoPlay: Boolean,
        val isReadOnly: Boolean = false,
        var plannedDate: Timestamp? = null,
        var selectedUsers: List<UserWeight> = emptyList(),
        var sessionId: Long? = null
    ) : Serializable
}

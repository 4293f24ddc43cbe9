/*
 * Runs the workout player screen. A pager holds one page fragment per player item, and around it
 * sit a progress ring, a countdown, a timeline and a bottom sheet of controls.
 * ActivityPlayerPresenter and its playerPresenter drive all of these through the View callbacks
 * below. Flow data arrive as intent extras, which are read lazily and used to build the pager, the
 * timeline and the result intent. onPlayerStarted and onPlayerStopped flip the shared
 * isPlayerRunning flag, and that flag decides how back presses and the instructions menu behave.
 * Many View members near the end only forward to other methods in this class.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.activityplayeritem.ActivityPlayerItem
import velrato.android.common.data.unit.Velocity
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.extensions.clamp
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.getLocationOnScreenY
import velrato.android.common.extensions.getStatusBarHeight
import velrato.android.common.presentation.widget.circularprogressbar.CircularProgressBar.Companion.setProgress
import velrato.android.common.extensions.getPluralString
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.tint
import velrato.android.common.extensions.withUppercase
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.color.ColorConverter
import velrato.android.features.heartrate.presentation.widget.HeartRateZoneInfoFragment
import velrato.android.features.heartrate.presentation.widget.heartratebox.HeartRateBoxView
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService
import velrato.android.logging.Logger
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.ActivityRestPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.CardioActivityPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.StrengthActivityPlaylistItem
import velrato.android.ui.activity.presentation.screen.activity.player.view.ActivityPlayerTimelineView
import velrato.android.ui.activity.presentation.widget.bottomsheet.ThreePhaseBottomSheetBehavior
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.extensions.getCurrentFragment
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.activity.player.model.LabeledValue
import velrato.android.virtuagym.presentation.screen.activity.player.presenter.ActivityPlayerPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_activity_player.*
import java.io.Serializable
import javax.inject.Inject

class ActivityPlayerActivity : BaseActivity(), ActivityPlayerPresenter.View {

    @Inject
    lateinit var presenter: ActivityPlayerPresenter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var primaryColor: PrimaryColor

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var durationFormatter: DurationFormatter

    @Inject
    lateinit var playerBus: ActivityPlayerBus

    /**
     * Set by showInstructions and hideInstructions. onPrepareOptionsMenu reads it together with
     * isPlayerRunning.
     */
    var instructionsVisible = false
    /**
     * Assigned inside a runnable posted in onCreate, so it is uninitialized until that runnable
     * has run. Any earlier read, such as from onPlayerStarted or onPlayerStopped, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sheetBehavior: ThreePhaseBottomSheetBehavior<*>
    /**
     * True between onPlayerStarted and onPlayerStopped. Back presses and the instructions menu
     * item both depend on it.
     */
    var isPlayerRunning = false

    /**
     * Read on first access. The cast fails if the launching intent lacks this extra or holds a
     * different type.
     */
    private val playerFlowConfig by lazy {
        intent.getSerializableExtra(EXTRA_ACTIVITY_PLAYER_FLOW_CONFIG) as ActivityPlayerFlowConfig
    }

    /**
     * Handed unchanged to every page fragment the pager adapter creates.
     */
    private val detailFlowConfig by lazy {
        intent.getSerializableExtra(EXTRA_ACTIVITY_FLOW_CONFIG) as ActivityFlowConfig
    }

    /**
     * Defaults to false when the launching intent does not carry the flag.
     */
    private val autoPlay: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_ACTIVITY_DETAIL_AUTO_PLAY, false)
    }

    /**
     * A value other than 1 makes the current page animate its video to this scale when playback
     * starts, and back to 1 when it stops.
     */
    var videoScale = 1f
    var heartRateZoneInfoFragment = HeartRateZoneInfoFragment()
    /**
     * Filled once from the default display. calculateTitleOffset reads only its width.
     */
    val displayMetrics by lazy {
        DisplayMetrics().apply { windowManager.defaultDisplay.getMetrics(this) }
    }

    /**
     * Serializable so it can travel as an intent extra, both in and out. startIndex is the page
     * the pager opens on. trainingSessionGuid is filled in only by finishWithTrainingSession
     * before the result is returned.
     */
    data class ActivityPlayerFlowConfig(
        val playerItems: List<ActivityPlayerItem>,
        val startIndex: Int,
        val planThumbId: String,
        val trainingSessionGuid: String?
    ) : Serializable

    /**
     * Switches the screen into playing mode: the title animates, the back icon fades and stops
     * taking clicks, page swiping and timeline checkmarks are disabled, the ring resets to empty,
     * and the sheet goes half-expanded. invalidateOptionsMenu makes onPrepareOptionsMenu hide the
     * instructions item while running.
     */
    override fun onPlayerStarted() {
        state_title.text = resources.getString(R.string.activity_player_countdown_title)
        animateTitleIn()
        toolbar_icon.animate().alpha(0f).setStartDelay(0).setDuration(TITLE_ANIM_DURATION).start()
        details_heart_rate_box.animate().translationX(-details_heart_rate_box.width.toFloat()).setDuration(TITLE_ANIM_DURATION).start()
        // Locks the pager so the user cannot swipe away from the activity being played.
        activity_details_pager.isUserInputEnabled = false

        if (videoScale != 1f) {
            currentPageFragment()?.animateVideoScale(videoScale, true)
        }
        currentPageFragment()?.scrollToTop()
        // The back action is restored only by setBackArrowClickAction in onPlayerStopped.
        toolbar_icon.setOnClickListener(null)
        player_timeline.setCheckMarkClickable(false)

        applyProgressStyle(PROGRESS_ANIMATION_STYLE_BACKWARD)
        // setProgress clamps 0 up to MIN_PROGRESS_BEFORE_ANIM, so the ring starts from 0.01 rather
        // than exactly 0.
        setProgress(0f)
        progress_bar_inner_value.alpha = 0f

        activity_details_container.alpha = 1f
        player_done_button.isClickable = false
        // Alpha 0, no background and no clicks keep the done button inert until showDoneButton
        // fades it back in.
        player_done_button.background = null
        player_done_button.alpha = 0f

        sheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        isPlayerRunning = true
        invalidateOptionsMenu()
    }

    /**
     * Reverses onPlayerStarted: it hides the countdown and the rest overlay, re-enables swiping
     * and checkmarks, restores the back arrow, collapses the sheet and clears isPlayerRunning.
     */
    override fun onPlayerStopped() {
        hideCountdown()
        state_title.text = null
        animateStateTitle(true)
        toolbar_icon.animate().alpha(1f).setStartDelay(0).setDuration(TITLE_ANIM_DURATION).start()
        // The heart-rate box slides back only after TITLE_ANIM_DURATION, so it comes in once the
        // toolbar icon has faded in.
        details_heart_rate_box.animate().translationX(0f).setDuration(TITLE_ANIM_DURATION).setStartDelay(TITLE_ANIM_DURATION).start()
        setBackArrowClickAction()
        hideRestOverlay()
        hideDetailsContainer()

        activity_details_pager.isUserInputEnabled = true

        if (videoScale != 1f) {
            currentPageFragment()?.animateVideoScale(1f, true)
        }
        currentPageFragment()?.showRestState()
        player_timeline.setCheckMarkClickable(true)
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        isPlayerRunning = false
        invalidateOptionsMenu()
    }

    /**
     * Called by the player for each playlist step. Rest items fill the ring and show what is next.
     * Cardio and strength items publish themselves on playerBus, show their values and reset the
     * ring. The pager jumps only when the new item belongs to a different activity.
     */
    override fun onItemChanged(oldItem: ActivityPlaylistItem, currentItem: ActivityPlaylistItem, position: Int) {
        val activityInfo = currentItem.activityInfo
        when (currentItem) {
            is ActivityRestPlaylistItem -> {
                applyProgressStyle(PROGRESS_ANIMATION_STYLE_BACKWARD)
                // A rest item starts with the ring full.
                setProgress(100f)
                showRestItem(currentItem)
            }
            is CardioActivityPlaylistItem -> {
                hideRestOverlay()
                applyProgressStyle(PROGRESS_ANIMATION_STYLE_BACKWARD)
                setProgress(0f)
                playerBus.publishCardioItem(currentItem)
                // Assumes activityInfo.activity is non-null for a cardio item. The !! throws
                // otherwise.
                showCardioDetails(activityInfo.activity!!.duration, activityInfo.activity!!.velocity, activityInfo.definition.hasDistance)
                animateStateTitle(false)
                hideDetailsContainer()
                if (currentItem.activityInfo.isHeartRateExternal()) {
                    restartPageVideo()
                }
            }
            is StrengthActivityPlaylistItem -> {
                hideRestOverlay()
                applyProgressStyle(PROGRESS_ANIMATION_STYLE_BACKWARD)
                setProgress(0f)
                playerBus.publishStrengthItem(currentItem)
                // setIndex is zero-based but is shown one-based. For example, setIndex 0 of 3 sets
                // appears as "1/3".
                val setPosition = currentItem.setIndex
                val newSetSize = activityInfo.activity!!.strengthSets.size
                // Indexed directly, so a setIndex outside strengthSets throws here, unlike the
                // getOrNull path in showRestItem.
                val set = activityInfo.activity!!.strengthSets[setPosition]
                showStrengthSet(setPosition + 1, newSetSize, set, activityInfo.definition.hasWeight)
                animateStateTitle(false)
                hideDetailsContainer()
                // && binds tighter than ||, so the video restarts for a reps-based item that
                // follows a rest item, or for any item with external heart rate.
                if (currentItem.activityInfo.isRepsBased() && oldItem is ActivityRestPlaylistItem || currentItem.activityInfo.isHeartRateExternal()) {
                    restartPageVideo()
                }
            }
        }
        val isSameActivity = oldItem.isSameActivity(currentItem)
        // Within one activity, for example moving from set 1 to set 2, the page stays put. Only a
        // change of activity refreshes titles and moves the pager without animation.
        if (!isSameActivity) {
            currentPageFragment()?.presenter?.updateTitles()
            activity_details_pager.setCurrentItem(position, false)
        }
    }

    override fun updateActivityInfos(activityInfos: List<ActivityInfo>) {
        presenter.updateActivityInfos(activityInfos)
    }

    override fun showNextItem(currentItem: ActivityPlaylistItem) {
        player_timeline.updateCurrentActivity(currentItem)
    }

    /**
     * Stops the heart-rate session service first. It then rewrites the player flow extra on this
     * activity's own intent with the guid added and returns that intent as RESULT_OK before
     * finishing.
     */
    override fun finishWithTrainingSession(trainingSessionGuid: String, activityInfos: List<ActivityInfo>) {
        ZallaFenHeartRateSessionService.sendStopCommand(this)

        intent.putExtra(EXTRA_ACTIVITY_PLAYER_FLOW_CONFIG, ActivityPlayerFlowConfig(
            playerFlowConfig.playerItems,
            playerFlowConfig.startIndex,
            playerFlowConfig.planThumbId,
            trainingSessionGuid
        ))
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * While playing, back stops playback; onPlayerStopped is expected to follow. Only when stopped
     * does back leave the screen.
     */
    override fun onBackPressed() {
        if (isPlayerRunning) {
            presenter.playerPresenter.stopPlayback()
        }
        else {
            super.onBackPressed()
        }
    }

    override fun showTitle(title: String) {
        activity_title.text = title
    }

    override val flowConfig: ActivityPlayerFlowConfig
        get() = playerFlowConfig

    /**
     * partOfPlan is not read. Completion always hands the playerPresenter's activity infos to
     * onWorkoutPlaylistFinished.
     */
    override fun showPlaylistComplete(partOfPlan: Boolean) {
        presenter.onWorkoutPlaylistFinished(presenter.playerPresenter.activityInfos)
    }

    /**
     * Rest shows a dimmed overlay, the done button and an "up next" title, and fills the detail
     * rows from the item after the rest, not from the rest item itself.
     */
    override fun showRestItem(item: ActivityRestPlaylistItem) {
        animateTitleIn()
        rest_overlay.animate().alpha(REST_OVERLAY_ALPHA).setStartDelay(0).setDuration(TITLE_ANIM_DURATION).start()
        showDoneButton()
        state_title.text = resources.getString(R.string.activity_player_up_next)
        val nextItem = item.next
        val activityInfo = nextItem.activityInfo
        activity_title.text = activityInfo.definition.name

        when (nextItem) {
            is CardioActivityPlaylistItem -> {
                showCardioDetails(activityInfo.activity!!.duration, activityInfo.activity!!.velocity, activityInfo.definition.hasDistance)
            }
            is StrengthActivityPlaylistItem -> {
                val setIndex = nextItem.setIndex
                // getOrNull avoids an index exception so that a missing set can be logged with the
                // user id, index, set count, remote id and planner timestamp for diagnosis.
                val set = activityInfo.activity!!.strengthSets.getOrNull(setIndex)

                if (set == null) {
                    val userId = userDetails.activeUserId
                    val setAmount = activityInfo.activity!!.strengthSets.size
                    val remoteId = activityInfo.activity?.remoteId ?: 0L
                    val plannerTimestamp = activityInfo.activity?.timestamp?.millis ?: 0L
                    val errorText = "Set for next playlist item is null - user id : $userId - index : $setIndex - amount : $setAmount - id : $remoteId - planner for : $plannerTimestamp"
                    Logger.logException(NullPointerException(errorText))
                }

                val setAmount = activityInfo.activity!!.strengthSets.size
                // The set count is read again from the same list before the one-based display, as
                // in onItemChanged.
                showStrengthSet(setIndex + 1, setAmount, set!!, activityInfo.definition.hasWeight)
            }
        }
        // No start() is called here. A ViewPropertyAnimator begins on the next frame on its own.
        activity_details_container.animate().alpha(1F).setDuration(TITLE_ANIM_DURATION)
        applyProgressStyle(PROGRESS_ANIMATION_STYLE_RESET)
    }

    /**
     * Animates the ring with the given style. When the animation finishes, the controller stops
     * the current item and plays the next one.
     */
    override fun animateRemainingProgressTo(progress: Float, progressStyle: Int) {
        applyProgressStyle(progressStyle)
        setProgress(progress) {
            with(presenter.playerPresenter.activityPlayerController) {
                stop()
                playNext()
            }
        }
    }

    /**
     * The ring is filled to 100 with the done-button timing of 600 ms before the countdown view
     * starts from startTime.
     */
    override fun startCountdown(startTime: Int) {
        player_countdown.startTime = startTime
        applyProgressStyle(PROGRESS_ANIMATION_STYLE_DONE_BUTTON)
        setProgress(100f)
        player_countdown.startCountdown()
    }

    /**
     * Builds two or three label/value rows: the set position such as "2/4", the amount with a reps
     * or seconds label, and the weight with its unit name when showWeight is set. A reps set also
     * switches the ring to the stepped style; any other set type uses the continuous style.
     */
    override fun showStrengthSet(currentSet: Int, setAmount: Int, set: StrengthSet, showWeight: Boolean) {
        val values = mutableListOf<LabeledValue>()

        // Sets
        val setsLabel = resources.getPluralString(R.plurals.sets_only_text, 2).withUppercase()
        val sets = "$currentSet/$setAmount"
        values.add(LabeledValue(sets, setsLabel))

        // Reps/seconds
        val amountValue: String
        val amountLabel: String

        if (set.setType == SetType.REPS) {
            amountValue = set.reps.toString()
            amountLabel = resources.getString(R.string.reps_as_text_short)
            applyProgressStyle(PROGRESS_ANIMATION_STYLE_STEPS)
        }
        else {
            amountValue = set.reps.toString()
            amountLabel = resources.getString(R.string.second_short)
            applyProgressStyle(PROGRESS_ANIMATION_STYLE_CONTINUOUS)
        }
        values.add(LabeledValue(amountValue, amountLabel))

        // Weight
        if (showWeight) {
            val weight = set.weight.getFormattedValue()
            val unitRes = set.weight.unit.nameResId
            val unit = resources.getString(unitRes)
            values.add(LabeledValue(weight, unit))
        }

        showLabeledValues(values)
    }

    /**
     * Builds one or two rows: the duration in VERY_SHORT format, plus speed shown as value and
     * unit name when showSpeed is set. It also switches the ring to the continuous, linear style.
     */
    override fun showCardioDetails(duration: Duration, velocity: Velocity, showSpeed: Boolean) {
        val values = mutableListOf<LabeledValue>()

        // Duration
        applyProgressStyle(PROGRESS_ANIMATION_STYLE_CONTINUOUS)
        val durationText = durationFormatter.format(duration, DurationFormatter.DurationFormat.VERY_SHORT)
        val durationLabel = resources.getString(R.string.duration)
        values.add(LabeledValue(durationText, durationLabel))

        // Speed
        if (showSpeed) {
            val speedUnitString = getString(velocity.unit.nameResId)
            val speed = "${velocity.value} $speedUnitString"
            val unit = resources.getString(R.string.speed)
            values.add(LabeledValue(speed, unit))
        }

        showLabeledValues(values)
    }

    /**
     * The container keeps one prepared row layout per possible number of values, and only the
     * child whose position matches values.size is shown. For example, 2 values show child 1, hide
     * children 0 and 2, and write values[0] and values[1] into child 1's first two cells.
     */
    fun showLabeledValues(values: List<LabeledValue>) {
        activity_details_container.children.forEachIndexed { index, view ->
            if (values.size == index + 1) { // Since we have to use indexes the first + 1 so that the comparison makes sense
                view.setVisible()
                (view as LinearLayout).children.forEachIndexed { index, view ->
                    view.findViewById<AppCompatTextView>(R.id.value).text = values[index].value
                    view.findViewById<AppCompatTextView>(R.id.label).text = values[index].label
                }
            }
            else {
                view.setGone()
            }
        }
    }

    /**
     * Updates the centre label and the ring for a progress tick. The label fades in once, after a
     * 400 ms delay, and stays visible. At exactly 100 the ring finishes its animation and then
     * advances the playlist, unless the current item is a rest.
     */
    override fun onRemainingValueChanged(remainingValueText: String, progress: Float) {
        Logger.debug("Player | $remainingValueText | $progress%")

        if (progress_bar_inner_value.alpha < 1.0f) {
            progress_bar_inner_value.animate().alpha(1.0f).setDuration(ANIMATION_FAST).setStartDelay(ANIMATION_SLOW).start()
        }

        // Every colon gets its own ColonSpacingSpan. For example, "01:30" gets one span covering
        // index 2 to 3.
        if (remainingValueText.contains(":")) {
            val indices = mutableListOf<Int>()
            remainingValueText.forEachIndexed { index, char ->
                if (char.toString() == ":") indices.add(index)
            }
            val spannableString = SpannableStringBuilder(remainingValueText)
            indices.forEach {
                spannableString.setSpan(ColonSpacingSpan(), it, it + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            progress_bar_inner_value.setText(spannableString, TextView.BufferType.SPANNABLE)
        }
        else
            progress_bar_inner_value.text = remainingValueText

        if (progress == 100f) {
            setProgress(progress) {
                val controlsPresenter = presenter.playerPresenter
                // Rest items are not advanced here; their progress ends through other calls.
                if (controlsPresenter.playlist.currentItem !is ActivityRestPlaylistItem) {
                    controlsPresenter.activityPlayerController.playNext()
                }
            }
        }
        else {
            setProgress(progress)
        }
    }

    /**
     * Rebuilds the timeline. A checkmark click goes to onTimelineDoneClicked, and an item click
     * scrolls to that activity through the presenter.
     */
    override fun showItemsWithCurrent(timelineActivities: List<ActivityInfo>, current: ActivityPlaylistItem) {
        player_timeline.showItems(
            object : ActivityPlayerTimelineView.Listener {
                override fun onCheckmarkClick() {
                    presenter.onTimelineDoneClicked()
                }
            },
            object : ActivityPlayerTimelineView.ItemListener {
                override fun onItemClick(activityInfo: ActivityInfo) {
                    presenter.scrollToActivity(activityInfo)
                }
            },
            timelineActivities,
            current
        )
    }

    override fun showNextPageDelayed() {
        // Waits 800 ms before moving to the next page.
        activity_details_pager.postDelayed({ showNextPage() }, 800)
    }

    /**
     * Does nothing on the last page, because the next position would equal playerItems.size.
     */
    override fun showNextPage() {
        val nextPosition = activity_details_pager.currentItem + 1
        if (nextPosition < playerItems.size) {
            activity_details_pager.setCurrentItem(nextPosition, true)
        }
    }

    /**
     * Fades in only from fully transparent. The button becomes clickable when the fade ends, not
     * when it starts.
     */
    fun showDoneButton() {
        if (player_done_button.alpha == 0f) {
            player_done_button.animate().alpha(1f).setDuration(TITLE_ANIM_DURATION)
                .withEndAction { player_done_button.isClickable = true }.start()
        }
    }

    fun hideDetailsContainer() {
        activity_details_container.animate().alpha(0f).setDuration(TITLE_ANIM_DURATION)
    }

    fun hideRestOverlay() {
        rest_overlay.animate().alpha(0f).setStartDelay(0).setDuration(TITLE_ANIM_DURATION).start()
    }

    override fun hideCheckmark() {
        player_timeline.findViewById<ImageView>(R.id.checkmark_button).setGone()
    }

    override fun hideCountdown() {
        player_countdown.hide()
    }

    /**
     * Every ring update goes through here. The target is clamped to 0.01–100, so 0 becomes 0.01
     * and 120 becomes 100. The callback runs when progress_bar finishes animating.
     */
    fun setProgress(targetProgress: Float, callback: () -> Unit = {}) {
        progress_bar.setProgress(targetProgress.clamp(MIN_PROGRESS_BEFORE_ANIM, MAX_PROGRESS), callback)
    }

    /**
     * The click goes through setOnClickWithDefaultDelay and then calls finish, which also plays
     * the slide-out transition.
     */
    fun setBackArrowClickAction() {
        toolbar_icon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        toolbar_icon.setOnClickWithDefaultDelay {
            finish()
        }
    }

    override fun restartPageVideo() {
        currentPageFragment()?.restartPlayback()
    }

    /**
     * Resets the ring to near-empty with the stepped style for reps sets or the continuous style
     * otherwise, hides the state title and detail rows, and shows the done button. The !! assumes
     * the item's activity is non-null.
     */
    override fun onItemStarted(item: ActivityPlaylistItem) {
        if (item.activityInfo.activity!!.setType == SetType.REPS) {
            applyProgressStyle(PROGRESS_ANIMATION_STYLE_STEPS)
        }
        else {
            applyProgressStyle(PROGRESS_ANIMATION_STYLE_CONTINUOUS)
        }
        setProgress(0f)
        animateStateTitle(false)
        hideDetailsContainer()
        showDoneButton()
    }

    /**
     * Bus subscriptions are renewed every time the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        presenter.subscribeToBuses()
    }

    override fun onPause() {
        super.onPause()
        presenter.playerPresenter.onPause()
    }

    override fun isAutoPlay(): Boolean {
        return autoPlay
    }

    /**
     * Returns a new list copy on each access, so callers cannot change the flow config's list.
     */
    override val playerItems: List<ActivityPlayerItem>
        get() = flowConfig.playerItems.toList()

    /**
     * The layout must be set before the synthetic view references are used, and injection must
     * happen before the presenters and injected colors are touched. The presenters receive this
     * view only after every widget is wired, and retrieveActivities runs last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_player)
        Injector.activityComponent(this).inject(this)
        setSupportActionBar(toolbar)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        setBackArrowClickAction()
        toolbar.setStatusBarPadding()

        // API 26 and later use the base activity's system UI option. Older versions set a
        // half-transparent white navigation bar and the layout flags directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        }
        else {
            setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        activity_details_pager.adapter = ActivityDetailViewPagerAdapter()
        // The adapter is attached first so that the start page exists when it is selected. false
        // skips the scroll animation.
        activity_details_pager.setCurrentItem(flowConfig.startIndex, false)
        activity_details_pager.registerOnPageChangeCallback(ActivityPlayerActivityInitViewpagerClosure(this))
        player_timeline.setUp()
        player_done_button.setOnClickWithDefaultDelay(ActivityPlayerActivityInitDoneButtonClosure(this))
        player_countdown.listener = ActivityPlayerActivityInitPlayerCountdownClosure(this)
        // Consume clicks so they don't reach the views below the controls
        player_control_container.setOnClickListener({})
        // The sheet behavior is read from the layout params only after layout, by posting to the
        // container. This is why sheetBehavior is lateinit.
        screen_container.post { sheetBehavior = ThreePhaseBottomSheetBehavior.from(player_control_container) }
        // The player sheet's setup (peek, phases) hangs on it the callback that sets the controls playing at state 6.
        screen_container.post(PlayerActivityTask(this, 2))

        presenter.view = this
        presenter.playerPresenter.view = this
        presenter.retrieveActivities()
    }

    /**
     * mutate() gives this menu icon its own drawable state, so the accent tint does not spread to
     * other users of the same drawable. The instructions item shows only when instructions are
     * available and the player is stopped.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val instructions = menu.findItem(R.id.menu_item_instructions)
        instructions.icon.mutate().tint(accentColor.currentColor())
        instructions.isVisible = instructionsVisible && !isPlayerRunning
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated straight into the toolbar set as the support action bar.
        toolbar.inflateMenu(R.menu.menu_activity_detail)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean  {
        return when (item.itemId) {
            R.id.menu_item_instructions -> {
                presenter.onInstructionsClick()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The timeline first shows the undone checkmark. The page fragment then plays its done or
     * not-done state and calls onAnimationEnd.
     */
    override fun showCheckmarkAnimation(isDone: Boolean, onAnimationEnd: () -> Unit) {
        player_timeline.showUndoneCheckmark(this)
        currentPageFragment()?.showDoneState(isDone, onAnimationEnd)
    }

    override fun showCheckmarkDone() {
        player_timeline.showDoneCheckmark(this)
        currentPageFragment()?.showNotDoneState()
    }

    override fun showInstructions() {
        instructionsVisible = true
        invalidateOptionsMenu()
    }

    override fun hideInstructions() {
        instructionsVisible = false
        invalidateOptionsMenu()
    }

    override fun showBecomePro(messageResId: Int) {
        navigator.showBecomePro(messageResId)
    }

    override fun openActivityInstructions(activityDefinition: ActivityDefinition) {
        navigator.openActivityInstructions(activityDefinition)
    }

    override fun scrollToPage(index: Int) {
        activity_details_pager.setCurrentItem(index, true)
    }

    /**
     * Every exit, including the back arrow and closeScreen, slides out to the right.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    /**
     * Ignores cancelled results and results without data. Otherwise it expects an
     * ActivityEditableData extra, gives it to the presenter, and passes the same result on to the
     * visible page fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data == null || resultCode != RESULT_OK) {
            return
        }

        val activityEditableData = data.getSerializableExtra(EXTRA_EDITABLE_DATA) as ActivityEditableData
        presenter.onActivityEditableDataChanged(activityEditableData)

        currentPageFragment()?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns null when no fragment is found for the pager's current item.
     */
    fun currentPageFragment() : ActivityPlayerPageFragment? {
        return activity_details_pager.getCurrentFragment(supportFragmentManager) as ActivityPlayerPageFragment?
    }

    /**
     * pivotX is set to 0 as the animation starts, so scaling grows from the title's left edge
     * while the title moves 10 dp down.
     */
    fun animateTitleIn() {
        activity_title.animate().translationY(10.dpToPxInt(this).toFloat()).scaleX(1f).scaleY(1f)
                .withStartAction { activity_title.pivotX = 0f }.setStartDelay(0).setDuration(TITLE_ANIM_DURATION).start()
    }

    /**
     * The title is made visible only when showing. Hiding just fades alpha to 0, so the view keeps
     * its space.
     */
    fun animateStateTitle(show: Boolean) {
        state_title.animate().alpha(if (show) 1f else 0f).withStartAction { if (show) state_title.setVisible() }
                .setStartDelay(0).setDuration(TITLE_ANIM_DURATION).start()
    }

    /**
     * Adds the pager's screen Y, the status bar height, and screen width × 0.76 × slideOffset,
     * then subtracts 8 dp. For example, Y 300, status 60, width 1080, offset 0.5 and 8 dp = 24 px
     * give 300 + 60 + 410.4 − 24 = 746.
     */
    fun calculateTitleOffset(slideOffset: Float) : Int {
        val status = resources.getStatusBarHeight()
        val pager_offset = activity_details_pager.getLocationOnScreenY() + status
        val width = displayMetrics.widthPixels
        return (pager_offset + width * TITLE_SCALE * slideOffset - 8.dpToPxInt(this)).toInt()
    }

    /**
     * Updates both heart-rate boxes, the one in the details and the one in the controls, with the
     * same value.
     */
    override fun showHeartRateBox(heartRate: Int) {
        updateHeartRateBoxes(
            listOf(details_heart_rate_box, player_controls_heart_rate_box),
            heartRate,
            ActivityPlayerActivityShowHeartRateBoxClosure(heartRate, this)
        )
    }

    override fun showHeartRateBoxReconnectingState(heartRate: Int) {
        updateHeartRateBoxes(listOf(details_heart_rate_box, player_controls_heart_rate_box), heartRate) {
            it.showReconnectingState()
        }
    }

    override fun hideHeartRateBox() {
        player_controls_heart_rate_box.setInvisible()
        details_heart_rate_box.setInvisible()
    }

    /**
     * A box that is not yet visible is first given the user's max heart rate and the value, and is
     * then shown. After that, onBoxUpdated runs for every box on every call, whether or not it was
     * already visible.
     */
    fun updateHeartRateBoxes(targetBoxes: List<HeartRateBoxView>, value: Int, onBoxUpdated: (HeartRateBoxView) -> Unit) {
        targetBoxes.forEach {
            it.apply {
                if (visibility != View.VISIBLE) {
                    maxHeartRate = userDetails.maxHeartRate
                    updateHeartRate(value)
                    setVisible()
                }
            }
            onBoxUpdated(it)
        }
    }


    /**
     * The members from here on satisfy the presenter View by forwarding to the methods above.
     */
    override fun onPlaybackStopped() = onPlayerStopped()

    override fun hidePlayer() = hideCountdown()

    override fun hideControls() = hideCountdown()

    override fun showActivityName(name: String) = showTitle(name)

    override fun hideTimelineDone() = hideCheckmark()

    override fun showDoneConfirmation(isDone: Boolean, onDone: () -> Unit) = showCheckmarkAnimation(isDone, onDone)

    // The done indicator is the instructions menu of a definition that has them.
    override fun showDoneIndicator() = showInstructions()

    override fun hideDoneIndicator() = hideInstructions()

    override fun updateCurrentActivityIndex(index: Int) = scrollToPage(index)

    override fun showActivityDefinition(activityDefinition: ActivityDefinition) = openActivityInstructions(activityDefinition)

    // An activity dated before today cannot be checked off from the timeline.
    override fun showTimelineWarning() = hideCheckmark()

    override fun isViewReady(): Boolean = isAutoPlay()

    override fun showProOverlay(message: Int) = showBecomePro(message)

    override fun showItem(item: ActivityPlaylistItem) = onItemStarted(item)

    override fun showActivities(activities: List<ActivityInfo>) = updateActivityInfos(activities)

    override fun showProgressLabel(label: String, progressPercentage: Float) = onRemainingValueChanged(label, progressPercentage)

    override fun showVideoProgress(progress: Float, duration: Int) = animateRemainingProgressTo(progress, duration)

    // Heart rate of the running session: recording, reconnecting, or gone.
    override fun showHeartRate(heartRate: Int) = showHeartRateBox(heartRate)

    override fun showHeartRateReconnecting(heartRate: Int) = showHeartRateBoxReconnectingState(heartRate)

    override fun hideHeartRate() = hideHeartRateBox()

    override fun closeScreen() = finish()

    // Once the shown activity is checked off, the player moves on to the next one.
    override fun showRestState() = showNextPageDelayed()

    /**
     * Creates one page per player item. Each page gets the item's local activity id, its
     * definition remote id and the shared detail flow config.
     */
    inner class ActivityDetailViewPagerAdapter : FragmentStateAdapter(this@ActivityPlayerActivity) {
        override fun getItemCount(): Int {
            return flowConfig.playerItems.size
        }

        override fun createFragment(position: Int): Fragment {
            val playerActivityItem = playerFlowConfig.playerItems[position]
            return ActivityPlayerPageFragment.newInstance(
                playerActivityItem.activityLocalId,
                playerActivityItem.activityDefinitionRemoteId,
                detailFlowConfig
            )
        }
    }

    /**
     * Colors for the ring gradient in active styles: the current primary color and a copy from
     * ColorConverter.withAlpha with 80.
     */
    fun primaryColors() = intArrayOf(primaryColor.currentColor(), ColorConverter.withAlpha(primaryColor.currentColor(), 80))

    /**
     * The same pair as primaryColors but built from the tertiary text color, used for idle and
     * rewinding styles.
     */
    fun grayColors() = ContextCompat.getColor(this, R.color.fg_text_tertiary).run { intArrayOf(this, ColorConverter.withAlpha(this, 80)) }

    /**
     * Sets the ring's interpolator, animation duration and gradient for the next setProgress call.
     * An unknown style value leaves the ring unchanged. Durations range from 100 ms for backward
     * to 1000 ms for the continuous and reset styles. Continuous and reset use linear timing, so a
     * second's tick moves at constant speed.
     */
    fun applyProgressStyle(style: Int) {
        when (style) {
            PROGRESS_ANIMATION_STYLE_BACKWARD -> {
                progress_bar.interpolator = AccelerateDecelerateInterpolator()
                progress_bar.animationDuration = 100L
                progress_bar.setGradient(grayColors())
            }
            PROGRESS_ANIMATION_STYLE_PAUSE -> {
                progress_bar.interpolator = AccelerateDecelerateInterpolator()
                progress_bar.animationDuration = 800L
                progress_bar.setGradient(grayColors())
            }
            PROGRESS_ANIMATION_STYLE_DONE_BUTTON -> {
                progress_bar.interpolator= AccelerateDecelerateInterpolator()
                progress_bar.animationDuration = 600L
                progress_bar.setGradient(grayColors())
            }
            PROGRESS_ANIMATION_STYLE_STEPS -> {
                progress_bar.interpolator = AccelerateDecelerateInterpolator()
                progress_bar.animationDuration = 800L
                progress_bar.setGradient(primaryColors())
            }
            PROGRESS_ANIMATION_STYLE_CONTINUOUS -> {
                progress_bar.interpolator = LinearInterpolator()
                progress_bar.animationDuration = 1000L
                progress_bar.setGradient(primaryColors())
            }
            PROGRESS_ANIMATION_STYLE_RESET -> {
                progress_bar.interpolator= LinearInterpolator()
                progress_bar.animationDuration = 1000L
                progress_bar.setGradient(grayColors())
            }
            PROGRESS_ANIMATION_STYLE_SHORT -> {
                progress_bar.interpolator= AccelerateDecelerateInterpolator()
                progress_bar.animationDuration = 400L
                progress_bar.setGradient(primaryColors())
            }
            PROGRESS_ANIMATION_STYLE_SHORT_BACKWARD -> {
                progress_bar.interpolator = AccelerateDecelerateInterpolator()
                progress_bar.animationDuration = 400L
                progress_bar.setGradient(grayColors())
            }
        }
    }

    companion object {
        /**
         * Intent extra keys. EXTRA_EDITABLE_DATA is read from results, and the rest are read from
         * the launching intent.
         */
        private const val EXTRA_ACTIVITY_PLAYER_FLOW_CONFIG = "extra_activity_player_flow_config"
        private const val EXTRA_ACTIVITY_FLOW_CONFIG = "extra_activity_flow_config"
        private const val EXTRA_ACTIVITY_DETAIL_AUTO_PLAY = "extra_activity_detail_auto_play"
        private const val EXTRA_EDITABLE_DATA = "extra_editable_data"

        private const val TITLE_ANIM_DURATION = 200L
        private const val ANIMATION_FAST = 200L
        private const val ANIMATION_SLOW = 400L
        private const val REST_OVERLAY_ALPHA = 0.5f
        private const val TITLE_SCALE = 0.76f
        /**
         * Lower bound of setProgress, which keeps the ring from being set to exactly 0.
         */
        private const val MIN_PROGRESS_BEFORE_ANIM = 0.01f
        private const val MAX_PROGRESS = 100f

        /**
         * Style ids accepted by applyProgressStyle, and also passed in from the presenter through
         * animateRemainingProgressTo.
         */
        private const val PROGRESS_ANIMATION_STYLE_BACKWARD = 1
        private const val PROGRESS_ANIMATION_STYLE_PAUSE = 2
        private const val PROGRESS_ANIMATION_STYLE_DONE_BUTTON = 3
        private const val PROGRESS_ANIMATION_STYLE_STEPS = 4
        private const val PROGRESS_ANIMATION_STYLE_CONTINUOUS = 5
        private const val PROGRESS_ANIMATION_STYLE_RESET = 6
        private const val PROGRESS_ANIMATION_STYLE_SHORT = 7
        private const val PROGRESS_ANIMATION_STYLE_SHORT_BACKWARD = 8
    }
}

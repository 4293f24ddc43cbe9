/*
 * Shows one exercise page of the activity player as a passive view. ActivityPlayerPagePresenter
 * calls its show, hide and set methods to fill in the video, muscle groups, equipment grid, notes,
 * difficulty, history and strength or cardio data. newInstance puts the ids and flow config into
 * the arguments. onCreate injects the dependencies, and onViewCreated wires the views before
 * attaching the presenter. The host is cast to ActivityPlayerActivity, which provides the toolbar,
 * the player presenter and the current page. Editor results return under REQUEST_CODE_INPUT_FIELD,
 * and the video is released on every pause.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnDetach
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setOnClickWithDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.widget.confirmation.view.SwitchingTouchListener
import velrato.android.common.presentation.widget.circularprogressbar.AnimatorUpdateDispatcher
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityDetailInteractor
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailEquipmentAdapter
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailEquipmentItem
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter
import velrato.android.ui.activity.presentation.widget.video.activity.view.IActivityVideoView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.activity.editor.view.ActivityEditorActivity
import velrato.android.virtuagym.presentation.screen.activity.player.presenter.ActivityPlayerPagePresenter
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateMeasurementActivity
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.fragment_activity_player_page.*
import javax.inject.Inject

/**
 * The host must be an ActivityPlayerActivity, because several methods cast activity to it and
 * throw a ClassCastException otherwise.
 */
class ActivityPlayerPageFragment : Fragment(), ActivityPlayerPagePresenter.View {

    /**
     * The injected fields below are only filled by the inject call in onCreate, so no view
     * callback may run before onCreate.
     */
    @Inject
    lateinit var presenter: ActivityPlayerPagePresenter
    @Inject
    lateinit var equipmentAdapter: ActivityDetailEquipmentAdapter
    @Inject
    lateinit var dialogFactory: DialogFactory
    @Inject
    lateinit var navigator: Navigator

    /**
     * These values are read lazily from the arguments that newInstance sets. A fragment created
     * without arguments throws on first access. A missing key gives -1.
     */
    private val activityLocalId: Long by lazy { arguments!!.getLong(EXTRA_LOCAL_ID, -1) }
    private val activityDefinitionRemoteId: Long by lazy { arguments!!.getLong(EXTRA_DEFINITION_REMOTE_ID, -1) }
    var isInitialized: Boolean = false
    /**
     * The flow config is read from the same arguments bundle and cast without a check. Any other
     * type under that key throws on first access.
     */
    override val flowConfig: ActivityFlowConfig by lazy { arguments!!.getSerializable(EXTRA_FLOW_CONFIG) as ActivityFlowConfig }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before super returns control to view creation, so presenter and
        // equipmentAdapter are set by the time onViewCreated uses them.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_activity_player_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scroll view's touch events go to a SwitchingTouchListener that holds this page.
        scroll_view.setOnTouchListener(SwitchingTouchListener(this))
        video.videoReady = true
        // The equipment items are laid out in two columns.
        equipment_list.layoutManager = GridLayoutManager(activity, 2)
        equipment_list.adapter = equipmentAdapter
        add_note_container.setOnClickListener(PlayerNoteClickListener(this, 2))
        pro_only_overlay_button.setOnClickWithDefaultDelay(ActivityPlayerPageFragmentInitProOverlayButtonClickListenerClosure(this))
        // The scroll view's scrolling is kept in step with the host's toolbar_holder, which is
        // looked up on the host activity.
        scroll_view.syncScrollWith((activity as ActivityPlayerActivity).findViewById<ConstraintLayout>(R.id.toolbar_holder))

        // attachView is called last. Any view call the presenter makes on attach then finds the
        // adapter and click listeners already set.
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // The video presenter is disabled on every resume. Only pro prompts from the video are
        // routed on, as navigateToPro calls with the message type's translation.
        video.presenter.enabled = false
        video.setListener(object : IActivityVideoView.Listener {
            override fun onBecomeProMessage(type: BecomeProController.BecomeProMessageType) {
                presenter.navigateToPro(type.translation)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Autoplay is switched off before release, so a page brought back later does not start
        // playing by itself.
        video.presenter.autoPlay = false
        video.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The request code matches the one used in openInputFieldEditor. A cancelled result,
            // or one without data, leaves the presenter's data as it was.
            REQUEST_CODE_INPUT_FIELD -> {
                if (data != null && resultCode == android.app.Activity.RESULT_OK) {
                    // The returned data replaces the presenter's copy first. Completion state,
                    // titles and the activity list are then refreshed from the new data, in that
                    // order.
                    presenter.activityEditableData = data.getSerializableExtra(EXTRA_EDITABLE_DATA) as ActivityEditableData
                    presenter.updateCompletionState()
                    presenter.updateTitles()
                    presenter.updateActivityList()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun setupVideoClickOverlay() {
        // With the override enabled, taps on the overlay toggle playback for the presenter's
        // current editable data. Otherwise the video's own start and pause is disabled, and it
        // shows a static play button.
        if (flowConfig.isVideoClickOverrideEnabled) {
            video_click_overlay_override.setOnClickWithDefaultDelay({
                presenter.activityEditableData.let {
                    presenter.view.togglePlayback(it)
                }
            })
        } else {
            video.startPauseEnabled = false
            video.isClickable = false
            video.showPlayButton()
        }
    }

    override fun showInfo(info: ActivityInfo) {
        video.presenter.apply {
            log("onPrepareActivityInfo")
            // All three play flags are false, so preparing the info never starts playback or a
            // countdown on its own.
            prepareActivityInfoForPlay(info, autoPlay = false, pendingPlay = false, countdownEnabled = false)
        }
    }

    override fun showVideo(info: ActivityInfo) {
        video.setActivityInfo(info, true)
    }

    override fun showExternalOrigin(iconResId: Int, nameResId: Int) {
        external_source_image.setImageResource(iconResId)
        external_source_image.setVisible()
        external_source_name.setText(nameResId)
        external_source_name.setVisible()
    }

    override fun showContent() {
        pro_only_label.setVisible()
    }

    override fun showLoading() {
        // Loading fades the pro-only overlay out over 200 ms. showRestState fades it back in with
        // the same duration.
        pro_only_overlay.fadeOut(duration = 200)
    }

    override fun restartPlayback() {
        video.presenter.apply {
            // A restart happens only while a countdown runs or after playback has started. An idle
            // video is left untouched.
            if (countingDown || playbackStarted) {
                restartVideo()
            }
        }
    }

    override fun togglePlayback(data: ActivityEditableData) {
        (activity as ActivityPlayerActivity).presenter.playerPresenter.togglePlayback(data.activity.remoteId!!)
    }

    override fun showActivityDetails(result: ActivityDetailInteractor.Result) {
        val playerActivity = activity as ActivityPlayerActivity
        val activityId = result.editableData.activity.localId
        // Only forward the result when it belongs to the page currently shown
        if (activityId == playerActivity.currentPageFragment()?.getActivityId()) {
            playerActivity.presenter.onSelectedActivityDataLoaded(result)
        }
    }

    override fun openInputFieldEditor(
            selectedInputFieldType: ActivityEditorPresenter.InputFieldType,
            position: Int,
            data: ActivityEditableData
    ) {
        // The editor is started from the host activity, not from this fragment, under
        // REQUEST_CODE_INPUT_FIELD.
        val playerActivity = activity as ActivityPlayerActivity
        playerActivity.startActivityForResult(
                ActivityEditorActivity.createIntent(playerActivity, selectedInputFieldType, position, data),
                REQUEST_CODE_INPUT_FIELD)
    }

    override fun showDefinition(definition: ActivityDefinition) {
        muscles_widget.presenter.highlightDefinition(definition)
        primary_muscle_groups.text = definition.primaryMuscleGroups
        // For null or empty secondary groups, the secondary title and text are hidden, and the
        // primary title switches to the general muscle groups string.
        if (definition.secondaryMuscleGroups.isNullOrEmpty()) {
            secondary_muscle_title.setGone()
            secondary_muscle_groups.setGone()
            primary_muscle_title.text = resources.getString(R.string.muscle_groups_title)
        } else {
            secondary_muscle_groups.text = definition.secondaryMuscleGroups
        }
    }

    override fun showEquipment(equipmentItems: List<ActivityDetailEquipmentItem>) {
        // The divider is shown only when there is at least one equipment item. The list itself is
        // always submitted, including an empty one.
        if (equipmentItems.isEmpty()) {
            equipment_divider.setGone()
        } else {
            equipment_divider.setVisible()
        }
        equipmentAdapter.submitList(equipmentItems)
    }

    override fun setPersonalNote(personalNote: String?) {
        personal_note_text.text = personalNote
    }

    override fun setWorkoutNote(note: String?) = with(workout_note_text) { text = note }

    override fun hideWorkoutNote() {
        workout_note_container.setGone()
    }

    override fun showWorkoutNoteEdit() {
        workout_note_edit.setVisible()
        // Tapping the workout note container opens the same note click handling as the add-note
        // button and the personal note, with a different number.
        workout_note_container.setOnClickListener(PlayerNoteClickListener(this, 1))
    }

    override fun showWorkoutNote() = with(workout_note_container) { setVisible() }

    override fun hideWorkoutNoteEdit() {
        workout_note_edit.setGone()
    }

    override fun showAddNote() {
        add_note_container.setVisible()
    }

    override fun hideAddNote() {
        add_note_container.setGone()
    }

    override fun showPersonalNoteEdit() {
        personal_note_edit.setVisible()
        personal_note_container.setOnClickListener(PlayerNoteClickListener(this, 0))
    }

    override fun hidePersonalNoteEdit() {
        personal_note_edit.setGone()
    }

    override fun showPersonalNote() {
        personal_note_container.setVisible()
    }

    override fun hidePersonalNote() {
        personal_note_container.setGone()
    }

    override fun showDifficulty(difficulty: Difficulty) {
        val title = resources.getText(difficulty.titleResId)
        level_value.text = title
    }

    override fun showHeartRateHint() {
        heart_rate_image.setVisible()
        // Clicks are handled with a 1500 ms delay. A tap throws if the editable data is not loaded
        // yet or its remote id is missing.
        heart_rate_image.setOnClickWithDelay({
            presenter.apply {
                view.openHeartRateMeasurement(activityEditableData.activity.remoteId!!)
            }
        }, 1500)
    }

    override fun hideContent() {
        pro_only_label.setGone()
    }

    override fun openHeartRateMeasurement(activityId: Long) {
        // The measurement screen is opened through the navigator's activity and slides in from the
        // right.
        navigator.startActivityWithTransition(
                HeartRateMeasurementActivity.newIntent(navigator.activity, activityId), ActivityTransition.PUSH_IN_FROM_RIGHT)
    }

    override fun showCardioData(data: ActivityEditableData) {
        cardio_data_collection.setVisible()
        // The task is posted rather than run now, so it executes on a later main-thread pass,
        // after the visibility change has been queued. The cardio task passes 1, and the strength
        // task passes 0.
        cardio_data_collection.post(DataCollectionTask(this, data, 1))
    }

    override fun showStrengthData(data: ActivityEditableData) {
        strength_data_collection.setVisible()
        strength_data_collection.post(DataCollectionTask(this, data, 0))
    }

    override fun pauseVideo() {
        video.fadeInStartPauseButton()
        // The pause is marked as not coming from the user, and the start and pause button is faded
        // in so playback can be resumed.
        video.presenter.pauseVideo(fromUser = false)
    }

    /**
     * The video is scaled with its top edge fixed and centred horizontally. For a 1080 px wide
     * video, pivotX is 540, so a scale of 0.5 leaves it spanning 270 to 810 px.
     */
    fun animateVideoScale(scale: Float, isAnimated: Boolean) {
        // This returns early when the video is already at the target scale, so repeated calls
        // start no new animation.
        if (video.scaleX == scale) {
            return
        }

        video.pivotY = 0f
        video_click_overlay_override.pivotY = 0f
        pro_only_overlay.pivotY = 0f

        video.pivotX = video.width / 2f
        pro_only_overlay.pivotX = pro_only_overlay.width / 2f

        if (isAnimated) {
            // The animation starts from the current vertical scale. Each frame's value goes to an
            // AnimatorUpdateDispatcher that holds this fragment. The non-animated path applies the
            // scale at once through setVideoScale.
            ValueAnimator.ofFloat(video.scaleY, scale).apply {
                addUpdateListener(AnimatorUpdateDispatcher(this@ActivityPlayerPageFragment))
                // The animation ends with the page's view: a frame after the view is gone would find no video to scale.
                video.doOnDetach { cancel() }
            }.start()
        } else {
            setVideoScale(scale)
        }
    }

    override fun showRestState() {
        video.showPlayButton()
        pro_only_overlay.fadeIn(duration = 200)
    }

    override fun showHistory(data: ActivityEditableData, historyActivities: List<Activity>) {
        history_divider.setVisible()
        history_widget.setVisible()
        history_widget.bind(data, historyActivities)
    }

    override fun hideHistory() {
        history_divider.setGone()
        history_widget.setGone()
    }

    override fun showErrorMessage(resId: Int) {
        dialogFactory.createMessageDialogFromResource(resId).show()
    }

    /**
     * The video and pro overlay are scaled on both axes, and the click overlay only vertically,
     * all to the same value.
     */
    fun setVideoScale(scale: Float) {
        video.scaleX = scale
        video.scaleY = scale
        video_click_overlay_override.scaleY = scale
        pro_only_overlay.scaleX = scale
        pro_only_overlay.scaleY = scale
    }

    /**
     * This returns the local id from the arguments. showActivityDetails compares it against the
     * current page to drop results for other pages.
     */
    override fun getActivityId(): Long {
        return activityLocalId
    }

    override fun getActivityDefinitionId(): Long {
        return activityDefinitionRemoteId
    }

    // A done activity gets the sparkles animation, and the caller's callback runs when it ends.
    fun showDoneState(isDone: Boolean, onAnimationEnd: () -> Unit) {
        if (isDone) {
            // The sparkles grow to full size from their current scale, which is 0.3 after
            // showNotDoneState.
            requireView().findViewById<ImageView>(R.id.sparkles).animate().scaleX(1f).scaleY(1f)
                .setListener(ActivityPlayerPageFragmentAnimateSparklesClosure(this, onAnimationEnd)).start()
        } else {
            onAnimationEnd()
        }
    }

    fun showNotDoneState() {
        // The sparkles are shrunk to 0.3 on both axes. A later showDoneState then animates them
        // back up to 1.
        requireView().findViewById<ImageView>(R.id.sparkles).scaleX = 0.3f
        requireView().findViewById<ImageView>(R.id.sparkles).scaleY = 0.3f
    }

    fun scrollToTop() {
        // After starting the smooth scroll to the top, the posted call sets the video scale to 0.5
        // without animation.
        scroll_view.smoothScrollTo(0, 0)
        scroll_view.post {
            animateVideoScale(0.5f, false)
        }
    }

    companion object {

        /**
         * This key is public and is the one getActivityId's value comes from. The other keys are
         * private to this class.
         */
        const val EXTRA_LOCAL_ID = "extra_activity_local_id"
        private const val EXTRA_DEFINITION_REMOTE_ID = "extra_activity_definition_remote_id"
        private const val EXTRA_FLOW_CONFIG = "extra_activity_flow_config"
        private const val EXTRA_EDITABLE_DATA = "extra_editable_data"

        /**
         * This request code ties openInputFieldEditor to the branch in onActivityResult.
         */
        const val REQUEST_CODE_INPUT_FIELD = 29

        /**
         * This is the only shown place that sets the arguments which the lazy properties read.
         * Creating the page any other way makes the first property access throw.
         */
        fun newInstance(activityLocalId: Long, activityDefinitionRemoteId: Long, flowConfig: ActivityFlowConfig) =
            ActivityPlayerPageFragment().apply {
                arguments = Bundle().apply {
                    putLong(EXTRA_LOCAL_ID, activityLocalId)
                    putLong(EXTRA_DEFINITION_REMOTE_ID, activityDefinitionRemoteId)
                    putSerializable(EXTRA_FLOW_CONFIG, flowConfig)
                }
            }
    }
}

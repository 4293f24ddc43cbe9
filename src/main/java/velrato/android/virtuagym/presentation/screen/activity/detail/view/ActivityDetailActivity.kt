/*
 * Android screen that shows one activity's details, including its video, difficulty, muscle
 * groups, notes, equipment, history and cardio or strength data, as the passive view of
 * ActivityDetailPresenter. Callers build the launch intent with createIntent, which stores the ids
 * and flow config as extras that the lazy properties read back for the presenter. onCreate
 * inflates the layout, injects dependencies, wires clicks to the presenter and attaches the view
 * last, after which the presenter drives the show, hide and set methods. Results from the editor
 * and from user selection come back through onActivityResult and go to the presenter. Closing is
 * also routed through the presenter, which ends the screen via finishWithAnimation or
 * returnEditedData.
 */
package velrato.android.virtuagym.presentation.screen.activity.detail.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.recyclerview.widget.GridLayoutManager

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.screen.activity.detail.presenter.ActivityDetailPresenter
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailEquipmentAdapter
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailEquipmentItem
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.ui.activity.presentation.widget.video.activity.view.IActivityVideoView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.activity.editor.view.ActivityEditorActivity
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerPageFragment
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_activity_detail.*

import javax.inject.Inject

/**
 * Screen to view details about an Activity.
 */
class ActivityDetailActivity : BaseActivity(), ActivityDetailPresenter.View {

    /**
     * Filled by Injector in onCreate, as are all the injected fields below, so touching any of
     * them before that line throws an uninitialized-property exception.
     */
    @Inject
    internal lateinit var presenter: ActivityDetailPresenter

    @Inject
    internal lateinit var userDetails: UserDetails

    @Inject
    internal lateinit var equipmentAdapter: ActivityDetailEquipmentAdapter

    @Inject
    internal lateinit var navigator: Navigator

    @Inject
    internal lateinit var dialogFactory: DialogFactory

    @Inject
    internal lateinit var becomeProController: BecomeProController

    @Inject
    internal lateinit var dateFormatter: DateFormatter

    /**
     * Defaults to -1 when the extra is missing, and finishWithAnimation only plays its slide
     * animation for values above zero.
     */
    override val activityLocalId: Long by lazy { intent.getLongExtra("extra_activity_local_id", -1) }

    override val activityDefinitionRemoteId: Long by lazy { intent.getLongExtra("extra_activity_definition_remote_id", -1) }

    /**
     * A missing extra yields null, and the cast to a non-null type then throws on first access, so
     * every launch must go through createIntent.
     */
    override val flowConfig: ActivityFlowConfig by lazy { intent.getSerializableExtra("extra_activity_flow_config") as ActivityFlowConfig }

    /**
     * Read by onPrepareOptionsMenu and changed only by showInstructionsMenu and
     * hideInstructionsMenu, which both invalidate the menu so the new value takes effect.
     */
    private var instructionsMenuVisible: Boolean = false

    companion object {

        /**
         * The extra keys written here must match the ones the lazy properties read, otherwise the
         * ids fall back to -1 and flowConfig throws.
         */
        fun createIntent(
            context: Context,
            activityLocalId: Long,
            activityDefinitionRemoteId: Long,
            flowConfig: ActivityFlowConfig
        ): Intent {
            Logger.log("ActivityDetail", "Screen")
            Logger.log("$activityLocalId", "ActivityLocalId")
            Logger.log("$activityDefinitionRemoteId", "ActivityDefinitionRemoteId")

            val intent = Intent(context, ActivityDetailActivity::class.java)
            intent.putExtra("extra_activity_local_id", activityLocalId)
            intent.putExtra("extra_activity_definition_remote_id", activityDefinitionRemoteId)
            intent.putExtra("extra_activity_flow_config", flowConfig)
            return intent
        }
    }

    /**
     * Order matters: the layout must exist before the synthetic view references are used, and
     * injection must run before the presenter or adapter is touched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_detail)
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)

        toolbar.setStatusBarPadding()
        scroll_view.syncScrollWith(toolbar)

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        // Equipment items are laid out in a two-column grid.
        equipment_list.layoutManager = GridLayoutManager(this, 2)
        equipment_list.adapter = equipmentAdapter

        action_button.setOnClickListener { presenter.onActionButtonClicked() }

        // Top insets go on the action button only for users who are not local coach clients.
        if (!userDetails.isCoachClientLocal()) {
            action_button.applyTopInsets()
        }

        fab_button.setOnClickListener { presenter.onFabClicked() }

        add_note_container.setOnClickListener { presenter.onAddNoteClicked() }

        // Attached last so that any presenter callbacks made during attach find the views and
        // listeners already set up.
        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates into the toolbar rather than the passed menu; visibility of the instructions
        // item is decided later in onPrepareOptionsMenu.
        toolbar.inflateMenu(R.menu.menu_activity_detail)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_item_instructions -> {
            presenter.onInstructionsButtonClicked()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The video is released on every pause, and onResume sets its listener again.
        video.release()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_item_instructions).isVisible = instructionsMenuVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including the first one after onCreate.
        presenter.resume()
        video.setListener(object : IActivityVideoView.Listener {
            override fun onBecomeProMessage(messageType: BecomeProController.BecomeProMessageType) {
                // A pro upsell raised by the video is forwarded to the presenter with the
                // message's translation.
                presenter.navigateToPro(messageType.translation)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Result of the activity editor
            ActivityPlayerPageFragment.REQUEST_CODE_INPUT_FIELD -> if (data != null && resultCode == RESULT_OK) {
                val editableData = data.getSerializableExtra("extra_editable_data") as ActivityEditableData
                presenter.setEditedData(editableData)
            }
            // Result of the user selection
            14 -> if (data != null && resultCode == RESULT_OK) {
                @Suppress("UNCHECKED_CAST")
                val userWeights = data.getSerializableExtra("extra_selected_users") as List<UserWeight>

                // The selected weights are written straight into the presenter's flowConfig before
                // presenter.returnEditedData() is called, so the presenter reads the new
                // selection.
                presenter.flowConfig.userWeights = userWeights
                presenter.returnEditedData()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Overriding finish means any finish() call on this screen goes to the presenter instead of
     * closing directly; the real close happens in finishWithAnimation.
     */
    public override fun finish() {
        presenter.onFinishButtonTapped()
    }

    override fun finishWithAnimation() {
        // Calls the base finish directly, bypassing the presenter-routed override above.
        super.finish()

        // With the default id of -1, or with 0, the system's default transition is used instead of
        // the slide out to the right.
        if (activityLocalId > 0) {
            overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
        }
    }

    override fun returnEditedData(editableData: ActivityEditableData) {
        // Reuses the launching intent as the result, adding the edited data under the same key the
        // editor result is read with.
        intent.putExtra("extra_editable_data", editableData)
        setResult(RESULT_OK, intent)
        finishWithAnimation()
    }

    override fun setTitle(itemTitle: String) {
        toolbar.setTitle(itemTitle)
    }

    override fun setDifficulty(difficulty: Difficulty) {
        level_value.setText(resources.getText(difficulty.titleResId))
    }

    override fun showBackButton() {
        displayBackArrow(toolbar)
    }

    override fun showCancelButton() {
        displayCancel(toolbar)
    }

    override fun showPersonalNote() {
        personal_note_container.setVisible()
    }

    override fun hidePersonalNote() {
        personal_note_container.setGone()
    }

    override fun hideAddNote() {
        add_note_container.setGone()
    }

    override fun showAddNote() {
        add_note_container.setVisible()
    }

    override fun showPersonalNoteEditor() {
        personal_note_edit.setVisible()
        // The note container becomes clickable only once the editor is shown;
        // hidePersonalNoteEditor hides the edit view but leaves this listener in place.
        personal_note_container.setOnClickListener { presenter.onPersonalNoteClicked() }
    }

    override fun setPersonalNote(personalNote: String?) {
        personal_note_text.text = personalNote
    }

    override fun hidePersonalNoteEditor() {
        personal_note_edit.setGone()
    }

    override fun hideWorkoutNote() {
        workout_note_container.setGone()
    }

    override fun setWorkoutNote(personalNote: String?) {
        workout_note_text.text = personalNote
    }

    override fun showWorkoutNote() {
        workout_note_container.setVisible()
    }

    override fun hideWorkoutNoteEdit() {
        workout_note_edit.setGone()
    }

    override fun showWorkoutNoteEditor() {
        workout_note_edit.setVisible()
        // Same pattern as the personal note: the container's click goes to the presenter only
        // after the editor is shown.
        workout_note_container.setOnClickListener { presenter.onWorkoutNoteClicked() }
    }

    override fun hideHistory() {
        history_divider.setGone()
        history_widget.setGone()
    }

    override fun showHistory(data: ActivityEditableData, latestActivities: List<Activity>) {
        history_divider.setVisible()
        history_widget.setVisible()
        // Divider and widget are made visible before binding; hideHistory hides both together.
        history_widget.bind(data, latestActivities)
    }

    override fun showExternalSource(imageResourceId: Int, nameResourceId: Int) {
        external_source_image.setImageResource(imageResourceId)
        external_source_image.setVisible()

        external_source_name.setText(nameResourceId)
        external_source_name.setVisible()
    }

    override fun hideFab() {
        fab_button.hide()
    }

    override fun showDatePicker() {
        // If no date is set yet, we still need to provide a default date for the calendar, so use current date.
        // This does not affect whatever the user selects.
        val date = flowConfig.selectedDate ?: Timestamp.now()
        // The date the user picks in the bottom sheet is passed to presenter.handleDatePicked.
        val datePickerFragment = MonthCalendarBottomSheetFragment.newInstance(date) {
            presenter.handleDatePicked(it)
        }
        datePickerFragment.showFragmentWithHaptic(screen_container)
    }

    override fun setEquipmentItems(equipmentItems: List<ActivityDetailEquipmentItem>) {
        // The divider tracks whether there is any equipment, while the list is still submitted
        // when empty so the adapter clears its old items.
        if (equipmentItems.isEmpty()) {
            equipment_divider.setGone()
        } else {
            equipment_divider.setVisible()
        }

        equipmentAdapter.submitList(equipmentItems)
    }

    override fun navigateToEditor(type: ActivityEditorPresenter.InputFieldType, setPosition: Int, editableData: ActivityEditableData) {
        val intent = ActivityEditorActivity.createIntent(this, type, setPosition, editableData)
        startActivityForResult(intent, ActivityPlayerPageFragment.REQUEST_CODE_INPUT_FIELD)
    }

    override fun openInstructions(activityDefinition: ActivityDefinition) {
        navigator.openActivityInstructions(activityDefinition)
    }

    override fun showInstructionsMenu() {
        instructionsMenuVisible = true
        // Triggers onPrepareOptionsMenu, which applies the flag to the instructions item.
        invalidateOptionsMenu()
    }

    override fun hideInstructionsMenu() {
        instructionsMenuVisible = false
        invalidateOptionsMenu()
    }

    override fun showProOnlyLabel() {
        pro_only_label.setVisible()
    }

    override fun hideProOnlyLabel() {
        pro_only_label.setGone()
    }

    override fun showActivityVideo(activityInfo: ActivityInfo) {
        video.setActivityInfo(activityInfo, false, false)
    }

    override fun showCardioData(editableData: ActivityEditableData) {
        cardio_data_collection.setVisible()
        // post defers the bind to a later message on the view's UI queue, so it runs after the
        // visibility change has been applied.
        cardio_data_collection.post { cardio_data_collection.bind(editableData) }
    }

    override fun showStrengthData(editableData: ActivityEditableData) {
        strength_data_collection.setVisible()
        // Same deferred bind as for the cardio data.
        strength_data_collection.post { strength_data_collection.bind(editableData) }
    }

    override fun showMuscleGroups(activityDefinition: ActivityDefinition) {
        muscles_widget.presenter.highlightDefinition(activityDefinition)
        primary_muscle_groups.text = activityDefinition.primaryMuscleGroups

        val secondaryMuscleGroups: String? = activityDefinition.secondaryMuscleGroups
        // Null and empty are treated alike. With no secondary groups, the secondary title and text
        // are hidden and the primary title becomes the general muscle groups title; otherwise only
        // the secondary text is filled.
        if (secondaryMuscleGroups == null || secondaryMuscleGroups.isEmpty()) {
            secondary_muscle_title.setGone()
            secondary_muscle_groups.setGone()

            primary_muscle_title.text = resources.getString(R.string.muscle_groups_title)
        } else {
            secondary_muscle_groups.text = activityDefinition.secondaryMuscleGroups
        }
    }

    override fun showBecomeProMessage() {
        // The listener forwards the chosen message type's translation to navigator.navigateToPro.
        val listener = object : BecomeProController.Listener {
            override fun onProRequired(becomeProMessageType: BecomeProController.BecomeProMessageType) {
                navigator.navigateToPro(becomeProMessageType.translation)
            }
        }
        // The dialog always uses the ACTIVITY_INSTRUCTIONS message type, whatever led to it.
        becomeProController.showClubUserBecomeProDialog(BecomeProController.BecomeProMessageType.ACTIVITY_INSTRUCTIONS, listener)
    }

    override fun openProEditor() {
        // Does nothing for users without coaching features.
        if (userDetails.hasCoachingFeatures()) {
            navigator.onCoachDismissed()
        }
    }

    override fun updateActionButton() {
        // With a selected date the label comes from the date formatter, otherwise the generic
        // add-activity string is used; in both cases the button is then made visible.
        val buttonText = flowConfig.selectedDate?.let {
            dateFormatter.getAddToDateText(this, it, null)
        } ?: resources.getString(R.string.add_activity)
        action_button.text = buttonText
        action_button.setVisible()
    }

    override fun showErrorMessage(messageResId: Int) {
        // The resource id is turned into a message dialog, which is shown straight away.
        dialogFactory.createMessageDialogFromResource(messageResId).show()
    }

}

/*
 * Hosts the workout editor screen: it builds the form's spinners and lists, forwards every user
 * action and lifecycle event to the injected presenter, and carries out the presenter's display
 * calls through the view methods. Setup in onCreate must finish before presenter.attachView runs,
 * since the presenter may call back into the adapters and views right away. The presenter's bus
 * subscriptions exist only between onResume and onPause, while upload subscriptions stay alive
 * until onDestroy. Closing the screen goes through presenter.saveWorkout, and the activity
 * finishes only when the presenter calls finishAsSaved or finishAsDeleted. Drag-and-drop reorders
 * the current day's list items, renumbers the day's activities from 1 and saves each one.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import velrato.android.activity_core.domain.model.elralor.Privacy
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.sync.elralor.download.DownloadActionHandler
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.extensions.applyStartInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.mergeAll
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.recyclerview.moveable.MovableItemTouchHelperCallback
import velrato.android.common.presentation.widget.recyclerview.moveable.OnStartDragAndDropListener
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolderBuilder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanSelectDorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus
import velrato.android.virtuagym.presentation.screen.workout.editor.model.DorteNorWorkoutEditorListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivityItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorConstructionParameters
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorDaysInteractorUpdateOrderOfDayActivitiesInlinedSortByClosure
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorImageItem
import velrato.android.virtuagym.presentation.screen.workout.editor.presenter.WorkoutEditorPresenter
import velrato.android.virtuagym.presentation.screen.workout.editor.presenter.WorkoutEditorResultAction
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Collections
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_workout_editor.*
import ui.dialog.DialogOptionClickListener

/**
 * Serves both as the presenter's view and as the listener for item clicks, checkbox changes, drag
 * start and item moves, for plain activity items and for linked DorteNor groups alike.
 */
class WorkoutEditorActivity :
    BaseActivity(),
    WorkoutEditorView,
    ActivityListItemViewHolderBuilder.OnItemClickedListener,
    OnStartDragAndDropListener,
    ActivityListItemViewHolderBuilder.OnCheckBoxChangedListener,
    MovableItemTouchHelperCallback.Listener,
    DorteNorItemViewHolder.OnItemClickedListener<WorkoutEditorActivityItem, DorteNorWorkoutEditorListItem>,
    CanSelectDorteNorItemViewHolder.OnCheckBoxChangedListener<WorkoutEditorActivityItem, DorteNorWorkoutEditorListItem> {

    /**
     * Injected fields are filled by the inject call in onCreate, so nothing may read them before
     * that call.
     */
    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var presenter: WorkoutEditorPresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    /**
     * Each adapter is created in onCreate before the presenter is attached, so view calls from the
     * presenter can rely on it existing.
     */
    lateinit var dayAdapter: WorkoutEditorDayItemAdapter
    lateinit var activityAdapter: WorkoutEditorActivityAdapter
    lateinit var imageAdapter: WorkoutEditorImagesAdapter
    /**
     * Assigned only in showDialog; hideDialog checks isInitialized, because it can be called
     * before any dialog was ever shown.
     */
    lateinit var loadingDialog: LoadingDialog
    /**
     * Read once on first use; when the intent has no such extra the value is 0.
     */
    private val openingMessageResId: Int by lazy { intent.getIntExtra("extra_opening_message", 0) }
    /**
     * Defaults to false when the extra is missing, so the screen treats the workout as existing
     * unless told otherwise.
     */
    private val isNewWorkout by lazy { intent.getBooleanExtra("extra_is_new_workout", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference below is used.
        setContentView(R.layout.activity_workout_editor)
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        supportActionBar?.title = null
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        scroll_view.syncScrollWith(toolbar)

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        workout_images_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        imageAdapter = WorkoutEditorImagesAdapter(WorkoutEditorActivityInitWorkoutImagesListClosure(this))
        workout_images_list.adapter = imageAdapter

        // Spinner positions follow the order of Difficulty.values(), so getDifficultyPosition and
        // showDifficultyPosition use indexes into that order.
        level_spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Difficulty.values().map { resources.getString(it.titleResId) })

        // Labels cover 1 to 7 days, so position 0 means one day: picking the third label, for 3
        // days, gives getDayCount() == 2.
        val days = mutableListOf<String>()
        for (i in 1..7) {
            days.add(resources.getQuantityString(R.plurals.day_plural, i, i))
        }
        day_spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, days)

        // Positions follow the order of Privacy.WORKOUT, which is the index getPrivacyPosition
        // reports back.
        privacy_spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Privacy.WORKOUT.map { resources.getString(it.nameResId) })

        no_content.setContentRes(null, R.string.workout_editor_no_activities_on_day)
        dayAdapter = WorkoutEditorDayItemAdapter()
        workout_editor_list_days.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        workout_editor_list_days.adapter = dayAdapter
        workout_editor_list_days.applyStartInsets()

        // The builder sends taps and checkbox changes on plain activity rows to onItemClicked and
        // onCheckBoxChanged in this class.
        val builder = ActivityListItemViewHolderBuilder<WorkoutEditorActivityItem>()
        builder.setOnItemClickedListener(this)
        builder.setOnCheckBoxChangedListener(this)
        activityAdapter = WorkoutEditorActivityAdapter(builder, this, this)
        // Dragging lets this class start the drag through startActivityDrag and receive moves
        // through onActivityMoved.
        workout_editor_list_activities.setDragAndDropListener(this)
        workout_editor_list_activities.adapter = activityAdapter

        overflow_menu.setOnClickListener(WorkoutEditorActionClickListener(this, WorkoutEditorActionClickListener.EDIT_DAY_ACTION))
        button_add.setOnClickListener(WorkoutEditorActionClickListener(this, WorkoutEditorActionClickListener.ADD_ACTIVITY_ACTION))
        button_delete.setOnClickListener(WorkoutEditorActionClickListener(this, 2))

        // Attached last, once every adapter, spinner and listener above exists.
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // The reload only runs when the presenter has flagged it, so returning to the screen does
        // not always refetch.
        if (presenter.shouldReload) {
            presenter.refreshIfNeeded()
        }
        // Added on every resume and removed in onPause, so bus results are handled only while the
        // screen is in the foreground.
        presenter.subscriptions.add(presenter.bus
            .subscribe(
                WorkoutEditorBus.dayItemSubject,
                WorkoutEditorResultAction(presenter, 2)))
        presenter.subscriptions.add(presenter.bus
            .subscribe(
                WorkoutEditorBus.changeSignal,
                WorkoutEditorResultAction(presenter, 3)))
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.WORKOUT_EDITOR)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Assumes the launching intent carries the construction parameters; they go into the saved
        // state so they outlast re-creation.
        outState.putSerializable("extra_construction_parameters", intent.getSerializableExtra("extra_construction_parameters") as WorkoutEditorConstructionParameters)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // These values are copied from the saved state back into the intent before the base
        // restore runs, so later reads of the intent see them. If a key is missing, the intent
        // keeps its own value.
        if (savedInstanceState.containsKey("extra_plan_definition_local_id")) {
            intent.putExtra("extra_plan_definition_local_id", savedInstanceState.getLong("extra_plan_definition_local_id"))
        }
        if (savedInstanceState.containsKey("extra_selected_plan_day")) {
            intent.putExtra("extra_selected_plan_day", savedInstanceState.getLong(
                "extra_selected_plan_day"
            ))
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class runs first, then the presenter decides what the returned result means.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        presenter.subscriptions.clear()
    }

    override fun onDestroy() {
        // Uploads are only stopped here, so a save or upload started before a pause keeps running
        // until the activity is destroyed.
        presenter.uploadSubscriptions.unsubscribe()
        super.onDestroy()
    }

    override fun showDays(items: List<ListItem>) {
        dayAdapter.setItems(items)
    }

    /**
     * Leaving the screen first asks the presenter to save. The screen really closes only when the
     * presenter calls finishAsSaved or finishAsDeleted, which call super.finish().
     */
    override fun finish() {
        presenter.saveWorkout()
    }

    override fun finishAsSaved() {
        // The same intent goes back to the caller, with all its extras.
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun finishAsDeleted() {
        // Marks deletion on the returned intent so the caller can tell a deleted workout from a
        // saved one; both cases return RESULT_OK.
        intent.putExtra("extra_workout_deleted", true)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun setName(name: String) {
        workout_editor_name.setText(name)
    }

    /**
     * A null text becomes an empty string, so the presenter never receives null.
     */
    override fun getName() = workout_editor_name.text?.toString() ?: ""

    override fun getDescription() = workout_editor_description.text?.toString() ?: ""

    override fun setDescription(description: String) {
        workout_editor_description.setText(description)
    }

    override fun getGoalPosition() = goal_spinner.selectedItemPosition

    /**
     * Returns the spinner position, which is one less than the chosen number of days.
     */
    override fun getDayCount() = day_spinner.selectedItemPosition

    override fun getDifficultyPosition() = level_spinner.selectedItemPosition

    override fun setTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun getPrivacyPosition() = privacy_spinner.selectedItemPosition

    override fun scrollToDay(position: Int) {
        workout_editor_list_days.smoothScrollToPosition(position)
    }

    override fun startActivityDrag(viewholder: RecyclerView.ViewHolder?) {
        // No drag starts while the list has no touch helper; the view holder passed in must not be
        // null.
        workout_editor_list_activities.itemTouchHelper?.startDrag(viewholder!!)
    }

    /**
     * Only a newly created workout reports true here.
     */
    override fun isWorkoutNew() = isNewWorkout

    override fun showImages(workoutImages: List<WorkoutEditorImageItem>) {
        // A full redraw follows the list submit, so every image row is rebound even when the items
        // compare as equal.
        imageAdapter.submitList(workoutImages)
        imageAdapter.notifyDataSetChanged()
    }

    override fun showImagePicker() {
        val items = resources.getStringArray(R.array.image_pick_options).toList()
        // The option labels come from a string array resource, and this activity receives the
        // chosen option.
        dialogFactory.createOptionsDialog(items, FeedbackDialogClickListener(this), null).show()
    }

    override fun showExercises(items: List<ListItem>) {
        activityAdapter.setItems(items)
    }

    override fun scrollDaysToEnd() {
        // Targets the last item the day adapter currently holds.
        scrollToDay(dayAdapter.itemCount - 1)
    }

    override fun refreshActivityList() {
        activityAdapter.notifyDataSetChanged()
    }

    override fun getConstructionParameters(): WorkoutEditorConstructionParameters =
        intent.getSerializableExtra("extra_construction_parameters") as WorkoutEditorConstructionParameters

    override fun hideNoContent() {
        no_content.visibility = View.GONE
    }

    override fun showNoContent() {
        no_content.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        loader.visibility = View.GONE
    }

    override fun hidePrivacyOptions() {
        privacy_holder.setGone()
    }

    override fun showDayTitle(label: String) {
        workouts_days_label.text = label
    }

    override fun showGoals(goals: List<Goal>) {
        // Goals are shown by name, so a spinner position is an index into the goals list in the
        // order given.
        goal_spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, goals.map { it.name })
    }

    override fun showDayCount(setCount: Int) {
        // The value is a spinner position, counted from 0 for the first label.
        day_spinner.setSelection(setCount)
    }

    override fun showPrivacyPosition(day: Int) {
        privacy_spinner.setSelection(day)
    }

    override fun showDifficultyPosition(day: Int) {
        level_spinner.setSelection(day)
    }

    override fun showGoalPosition(day: Int) {
        goal_spinner.setSelection(day)
    }

    override fun showMessageRes(resId: Int) {
        Snackbar.make(screen_container, resId, Snackbar.LENGTH_LONG).show()
    }

    override fun showDialog() {
        // Each call creates a new non-cancelable dialog and replaces the stored reference.
        loadingDialog = LoadingDialog(this, R.string.save_loading)
        loadingDialog.accentColor = accentColor.getColor()
        loadingDialog.setCancelable(false)
        loadingDialog.show()
    }

    override fun hideDialog() {
        if (::loadingDialog.isInitialized) {
            loadingDialog.dismiss()
        }
    }

    override fun showDeleteWorkoutConfirmation() {
        val dialog = dialogFactory.createPromptDialog(
            R.string.dialog_workout_confirm_delete_title,
            R.string.dialog_workout_confirm_delete_message
        )
        // Cancel only closes the prompt; OK asks the presenter to delete and then dismisses the
        // prompt.
        dialog.listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                presenter.deleteWorkout()
                dialog?.dismiss()
            }
        }
        dialog.show()
    }

    override fun showActivityMoved(originalPosition: Int, targetPosition: Int) {
        activityAdapter.notifyItemMoved(originalPosition, targetPosition)
    }

    override fun showDayMenu(itemOptions: List<WorkoutEditorDayMenuOption>) {
        // Labels stay in the same order as itemOptions, so a picked index points back to the
        // matching option.
        val parsedList = mutableListOf<String>()
        for (menuOption in itemOptions) {
            parsedList.add(getString(menuOption.nameResId))
        }

        dialogFactory.createOptionsDialog(parsedList, DialogOptionClickListener(this, itemOptions), null).show()
    }

    override fun showCopyActivitiesOptionsDialog(dayCount: Int) {
        showDayPickerDialog(dayCount) { day -> presenter.onCopyActivitiesToDayOptionsDaySelected(day) }
    }

    override fun showMoveActivitiesOptionsDialog(dayCount: Int) {
        showDayPickerDialog(dayCount) { day -> presenter.onMoveActivitiesToDayOptionsDaySelected(day) }
    }

    fun showDayPickerDialog(dayCount: Int, onDaySelected: (Int) -> Unit) {
        val dayNames = ArrayList<String>()
        // Labels are numbered from 1: with dayCount 3 the dialog lists days 1, 2 and 3.
        for (i in 0 until dayCount) {
            dayNames.add(getString(R.string.workoutdetails_day, i + 1))
        }
        dialogFactory.createOptionsDialog(dayNames, FeedbackDialogClickListener(onDaySelected), null).show()
    }

    override fun showActivityList() {
        workout_editor_list_activities.visibility = View.VISIBLE
    }

    override fun hideActivityList() {
        // INVISIBLE keeps the list's space in the layout, unlike GONE used for the empty-state
        // view.
        workout_editor_list_activities.visibility = View.INVISIBLE
    }

    override fun getOpeningMessageRes(): Int = openingMessageResId

    override fun saveActivityOrder() {
        // One update request per activity of the current day; the requests are merged and
        // subscribed to once, the emitted values are ignored and errors go to the presenter's
        // error logger.
        val updateRequests = presenter.daysInteractor.getCurrentDayActivities().map { presenter.activityDataMapper.updateActivity(it) }
        val subscription = updateRequests.mergeAll().subscribe(DownloadActionHandler.FIRST_VALUE_NO_OP, presenter.errorLogger)
        // Kept in the per-resume subscriptions, so it is cleared in onPause.
        presenter.subscriptions.add(subscription)
    }

    override fun onItemClicked(item: ActivityListItem) {
        val workoutEditorItem = item as WorkoutEditorActivityItem
        // In modify mode a tap toggles selection and redraws the list; otherwise it opens the
        // activity editor.
        if (presenter.modifyModePresenter.isModifyModeActive()) {
            if (workoutEditorItem.isSelected) {
                presenter.deselectActivity(workoutEditorItem)
            } else {
                presenter.selectActivity(workoutEditorItem)
            }
            presenter.view.refreshActivityList()
        } else {
            presenter.openActivityEditor(workoutEditorItem)
        }
    }

    override fun onCheckBoxChanged(item: ActivityListItem, isChecked: Boolean) {
        if (isChecked) {
            // The checked state decides whether the item is added to or removed from the
            // presenter's selection.
            presenter.selectActivity(item as WorkoutEditorActivityItem)
        } else {
            presenter.deselectActivity(item as WorkoutEditorActivityItem)
        }
    }

    override fun onLinkedActivityClicked(dorteNorListItem: DorteNorWorkoutEditorListItem, position: Int) {
        // In modify mode the whole linked group is selected or deselected; otherwise position
        // picks which member of the group to edit.
        if (presenter.modifyModePresenter.isModifyModeActive()) {
            if (!dorteNorListItem.selected) {
                presenter.selectActivity(dorteNorListItem)
            } else {
                presenter.deselectActivity(dorteNorListItem)
            }
        } else {
            presenter.openActivityEditor(dorteNorListItem.items[position])
        }
    }

    override fun onLinkedCheckBoxChanged(dorteNorListItem: DorteNorWorkoutEditorListItem, isChecked: Boolean) {
        // Selection applies to the whole linked group, never to one member.
        if (isChecked) {
            presenter.selectActivity(dorteNorListItem)
        } else {
            presenter.deselectActivity(dorteNorListItem)
        }
    }

    override fun onActivityMoved(fromPosition: Int, toPosition: Int) {
        val currentItems = mutableListOf<Long>()
        // Exchanges the two entries in the presenter's own list of the day's items, so the change
        // stays visible to later reads.
        Collections.swap(presenter.daysInteractor.getCurrentDayListItems(), fromPosition, toPosition)

        // Flattens the item list into activity ids in display order; a linked group contributes
        // the id of each member in turn.
        for (item in presenter.daysInteractor.getCurrentDayListItems()) {
            if (item is WorkoutEditorActivityItem) {
                currentItems.add(item.localId)
            } else if (item is DorteNorWorkoutEditorListItem) {
                for (linkedItem in item.items) {
                    currentItems.add(linkedItem.localId)
                }
            }
        }

        // Maps each id to its position: items [A, group(B, C), D] after swapping positions 0 and 2
        // give D→0, B→1, C→2, A→3.
        val originalOrder = mutableMapOf<Long, Int>()
        for ((index, value) in currentItems.withIndex()) {
            originalOrder.put(value, index)
        }

        // Bring the day's activities into the order of the list items
        val activities = presenter.daysInteractor.getCurrentDayActivities()
        // Sorting is skipped for zero or one activity; the cast assumes the interactor hands back
        // a mutable list.
        if (activities.size > 1) {
            (activities as MutableList<Activity>).sortWith(WorkoutEditorDaysInteractorUpdateOrderOfDayActivitiesInlinedSortByClosure<Activity>(originalOrder))
        }

        // Pre-increment makes orders start at 1: in the example D gets 1, B 2, C 3 and A 4.
        var orderInDay: Int = 0
        for (activity in presenter.daysInteractor.getCurrentDayActivities()) {
            activity.order = ++orderInDay
            // Each renumbered activity is saved on its own, and errors go to the presenter's error
            // logger.
            presenter.subscriptions.add(presenter.activityDataMapper.updateActivity(activity).subscribe(DownloadActionHandler.FIRST_VALUE_NO_OP, presenter.errorLogger))
        }

        // Only after the data is reordered and saved does the adapter animate the move between the
        // two positions.
        presenter.view.showActivityMoved(fromPosition, toPosition)
    }

    companion object
}

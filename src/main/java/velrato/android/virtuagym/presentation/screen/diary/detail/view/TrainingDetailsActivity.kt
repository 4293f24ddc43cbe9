/*
 * Shows one diary day's activities as the View of TrainingDetailsPresenter. The presenter decides
 * what is shown and calls the View methods here, and this screen forwards taps, drags, refreshes
 * and results to the presenter. onCreate injects, builds the adapter and touch helper, and wires
 * the buttons. Only after that does it attach itself to the presenter and ask it to load, so the
 * first callbacks find the views ready. The workout item from the intent, plus a session key set
 * by the presenter or returned by the player, supply the plan and session ids that the presenter
 * reads back.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.TaggedRunnable
import kotlinx.android.synthetic.main.activity_training_details.*
import training.details.ActivityCheckedChangeListener
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.branding.PrimaryDarkColor
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.date.DatePickerDialog
import velrato.android.common.presentation.widget.menu.BottomMenu
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerActivity
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorDiaryDayListItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolderBuilder
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsAdapter
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsListItemSwipeTouchHelperCallback
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter
import velrato.android.ui.activity.presentation.widget.activity.listitem.button.TrainingDetailsButtonDelegateAdapter
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.activity.browser.view.ActivityBrowserActivity
import velrato.android.virtuagym.presentation.screen.activity.editor.view.ActivityEditorActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryActivity
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The activities of one day (a plan day, the single activities or the external ones): check them
 * off, reorder, select and modify them, and finish the training.
 */
class TrainingDetailsActivity : BaseActivity(), TrainingDetailsPresenter.View {

    @Inject lateinit var presenter: TrainingDetailsPresenter
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var dateFormatter: DateFormatter
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var dimensionConverter: DimensionConverter
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var primaryDarkColor: PrimaryDarkColor
    @Inject lateinit var analyticsInteractor: velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
    @Inject lateinit var permissionRequester: velrato.android.common.presentation.permission.PermissionRequester

    lateinit var adapter: TrainingDetailsAdapter
    var fabAtOriginalPosition = true
    /**
     * True while the rows are in a select or reorder mode; showActionMode sets it and
     * exitActionMode clears it.
     */
    var actionModeActive = false
    /**
     * The planned workout the diary passed in, or null without one. Its ids back getPlanId and
     * getPlanInstanceIds, and it comes first in getTrainingSessionKey.
     */
    private var workoutItem: DiaryWorkoutItem? = null
    // The session the day's finish stored, when the day came without one.
    private var trainingSessionKey: String? = null
    /**
     * Kept in a field so the date picker's OK handler, built later, reaches the listener of the
     * latest showDatePickerDialog call.
     */
    private var dateSelectionListener: ((Timestamp) -> Unit)? = null

    /**
     * Read from the intent on every access; a missing extra falls back to the single-activities
     * state.
     */
    override val state: TrainingDetailsPresenter.DisplayState
        get() = intent.getSerializableExtra(EXTRA_DISPLAY_STATE) as TrainingDetailsPresenter.DisplayState?
            ?: TrainingDetailsPresenter.DisplayState.SINGLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_details)
        // Fills every @Inject field; these are lateinit, so the direct presenter calls below must
        // come after this line.
        Injector.activityComponent(this).inject(this)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        // The diary hands the tapped day item on; only a planned workout's item is kept here.
        workoutItem = intent.getSerializableExtra(EXTRA_WORKOUT_ITEM) as? DiaryWorkoutItem
        // A long press selects the activity for the modify menu, a tap on its thumbnail marks it done or undone.
        adapter = TrainingDetailsAdapter(TrainingDetailsActivityItemViewHolderBuilder(
            object : TrainingDetailsActivityItemViewHolderBuilder.OnLongClickedListener {
                // Both row listeners only hand the row to the presenter; the screen changes
                // nothing itself.
                override fun onItemLongClicked(item: ActivityDiaryDayItem) = presenter.onActivityItemSelected(item)
            },
            object : TrainingDetailsActivityItemViewHolderBuilder.OnThumbnailClickedListener {
                override fun onThumbnailClicked(item: ActivityDiaryDayItem) = presenter.onItemThumbTapped(item)
            }, null, null), null,
            // The row under the activities: add an activity to the day, or book a class.
            SparseArray<ViewTypeDelegateAdapter>().apply {
                // Registered under the button row's view type, so the adapter draws that row with
                // this delegate.
                put(TrainingDetailsButtonDelegateAdapter.VIEW_TYPE, TrainingDetailsButtonDelegateAdapter(object : TrainingDetailsButtonDelegateAdapter.Listener {
                    // Adding an activity goes through the presenter, while booking a class goes
                    // straight to the navigator.
                    override fun onAddActivityClicked() = presenter.openActivityFlow()
                    override fun onAddClassClicked() = navigator.openScheduleWithDefaults()
                }))
            })
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // A drag moves the row in the list; the drop stores the order when a move was allowed.
        ItemTouchHelper(TrainingDetailsListItemSwipeTouchHelperCallback(TrainingDetailsActivityInitActivityListSwipeListenerClosure(this),
            object : TrainingDetailsListItemSwipeTouchHelperCallback.OnDragListener {
                // Returns whether the presenter accepted this step. The positions are stored on
                // the presenter either way, and orderChanged stays true once any step of the drag
                // succeeded, so a later refused step does not reset it.
                override fun onItemMoved(fromPosition: Int, toPosition: Int): Boolean = presenter.moveItem(fromPosition, toPosition).also {
                    presenter.fromPosition = fromPosition
                    presenter.toPosition = toPosition
                    presenter.orderChanged = presenter.orderChanged || it
                }

                override fun onItemDropped() = presenter.saveNewOrder()
            })).attachToRecyclerView(list)
        // The spinner this starts is stopped by hideLoading or stopRefreshing.
        swipe_refresh.setOnRefreshListener { presenter.onSwipeToRefresh() }
        finish_button.setOnClickListener(TrainingDetailsClickListener(this, 0))
        // Starts the same flow as the add-activity row.
        start_button.setOnClickListener { presenter.openActivityFlow() }
        play_button.setOnClickListener { TrainingDetailsActivityInitPlayButtonClosure(this).invoke(it) }
        no_content.setOnClickListener { TrainingDetailsActivityInitNoContentViewClosure(this).invoke() }
        // Select all: ticked selects every row, unticked clears the selection.
        select_all_checkbox.setOnCheckedChangeListener(ActivityCheckedChangeListener(this))
        // The view is attached before loadItems, so the presenter's first callbacks have a target.
        presenter.view = this
        presenter.loadItems()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity browser (Navigator.openActivityBrowser, request 30) returns what was picked for the day.
        val browserResult = data?.getSerializableExtra(ActivityBrowserActivity.RESULT_ADD_ACTIVITIES) as? ActivityBrowserResult
        // Handles request 30 with an OK result and a browser payload. Edited data is added through
        // the presenter; otherwise a selection, if present, is launched. With neither, nothing
        // happens.
        if (requestCode == 30 && resultCode == Activity.RESULT_OK && browserResult != null) {
            browserResult.editableData?.let { presenter.addActivityFromEditor(it) } ?: browserResult.selection?.let { presenter.launchSelection(it) }
        } else if (resultCode == Activity.RESULT_OK) {
            // The player (request 37) hands back the training session it stored: the day shows that session from now on.
            (data?.getSerializableExtra("extra_activity_player_flow_config") as? ActivityPlayerActivity.ActivityPlayerFlowConfig)
                ?.trainingSessionGuid?.let { trainingSessionKey = it }
            // Reached for every other request code with an OK result, the editor's included. A
            // cancelled result reloads nothing.
            presenter.refreshItems()
            presenter.loadItems(true)
        }
    }

    /**
     * Unlike showActionMode, this does not touch the rows or the selection bar itself; it only
     * resets the flag, informs the presenter and hides the menu.
     */
    fun exitActionMode() {
        actionModeActive = false
        presenter.setActionMode(ActivityDiaryDayItem.ActionMode.DEFAULT)
        hideBottomMenu()
    }

    fun showConfirmation(text: String) = showMessage(text)

    fun showHeartRateInitialState() {
        // The callback passed to the box starts the heart-rate service through the presenter; the
        // box is tinted with the accent colour.
        heart_rate_box.showInitialState(accentColor) { presenter.startHeartRateService() }
    }

    override fun showLoading() {
        loader.setVisible()
    }

    /**
     * Also stops the pull-to-refresh spinner, so a refresh started by a swipe ends with any load.
     */
    override fun hideLoading() {
        loader.setGone()
        swipe_refresh.isRefreshing = false
    }

    /**
     * Progress and loading share one loader, so hideProgress undoes showLoading and the reverse.
     */
    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun stopRefreshing() {
        swipe_refresh.isRefreshing = false
    }

    override fun removeItems(removedItems: List<ListItem>) {
        // The adapter shows the presenter's list itself, so the header's sums leave the removed items out too.
        (adapter.items as MutableList<ListItem>).removeAll(removedItems)
        // A full redraw, because removeAll gives no positions for finer notifications.
        adapter.notifyDataSetChanged()
    }

    override fun showItems(items: List<ListItem>) {
        no_content.setGone()
        list.setVisible()
        // Together with the two lines above, this undoes any earlier showEmptyState.
        adapter.setItems(items)
    }

    override fun refreshListDelayed(delayInMillis: Long) {
        // The presenter has cleared the selection: the modify mode ends and the rows are drawn again.
        list.postDelayed(TrainingDetailsRunnable(this, 0), delayInMillis)
    }

    /**
     * Only notifies the adapter of a move from one position to another; adapter.items is not
     * changed here.
     */
    override fun onItemMoved(from: Int, to: Int) = adapter.notifyItemMoved(from, to)

    override fun scrollToTop() = list.scrollToPosition(0)

    override fun showEmptyState() {
        list.setGone()
        no_content.setVisible()
    }

    override fun showSessionProgress(completedItems: Int, totalItems: Int) {
        // max is set first because a ProgressBar clamps progress to its max. Example: 3 of 5 done
        // gives max 5 and progress 3.
        session_progress.max = totalItems
        session_progress.progress = completedItems
    }

    override fun showSessionProgressBar() = session_progress.setVisible()

    override fun hideSessionProgressBar() = session_progress.setGone()

    override fun showCompletedCount(total: Int, completed: Int) {
        // Note the argument order, total then completed. Example: total 5 and completed 2 read
        // 2/5.
        count_text.text = "$completed/$total"
    }

    override fun showItemCount(count: Int) {
        count_text.text = getItemCountText(count)
    }

    /**
     * The count both picks the plural form and fills the text. Example: 1 gives the singular text
     * showing 1.
     */
    override fun getItemCountText(count: Int): String = resources.getQuantityString(R.plurals.number_activities, count, count)

    override fun showSelectedCount(count: Int) {
        // The count picks the plural form and is also passed as three format arguments.
        selection_text.text = resources.getQuantityString(R.plurals.activities_selected, count, count, count, count)
    }

    /** The play fab shrinks as the header collapses: 1 with the header open, 0 fully collapsed. */
    fun calculateFabScale(absOffset: Int): Float {
        // Example: a range of 200 and an offset of 50 give 0.75. An offset past the range is held
        // at 0, and a header that cannot scroll (range 0) keeps full size without dividing by
        // zero.
        val range = appbar.totalScrollRange
        return if (range == 0) 1f else (1f - absOffset.toFloat() / range).coerceAtLeast(0f)
    }

    override fun hideAddActivityButton() = start_button.setGone()

    override fun setFinishEnabled(enabled: Boolean) {
        finish_button.isEnabled = enabled
    }

    override fun showTotalCount(count: Int) {
        // Shares count_text with showCompletedCount and showItemCount; the last call wins.
        count_text.text = count.toString()
    }

    /**
     * The removed count is shown as a toast in the same plural wording as the item count.
     */
    override fun showRemovedCount(count: Int) = showMessage(getItemCountText(count))

    override fun showActivityStatistics() = statistics.setVisible()

    override fun hideActivityStatistics() = statistics.setGone()

    override fun showDurationStatistics() = duration_text.setVisible()

    override fun hideDurationStatistics() = duration_text.setGone()

    override fun setTotalKcal(kcal: Int) {
        kcal_text.text = getString(R.string.amount_kcal, kcal.toString())
    }

    override fun setTotalDuration(duration: Int) {
        // The second part is always two digits. Example: 125 shows as 2:05.
        duration_text.text = String.format("%d:%02d", duration / 60, duration % 60)
    }

    override fun setTrainingSessionId(trainingSessionId: String?) {
        // Only a fallback: a workout item's own session guid still wins in getTrainingSessionKey.
        trainingSessionKey = trainingSessionId
    }

    override fun showHeartRateButton() = heart_rate_box.setVisible()

    override fun hideHeartRateButton() = heart_rate_box.setGone()

    override fun hideHeartRateView() = heart_rate_box.setGone()

    override fun setHeartRateSessionActive(isActive: Boolean) {
        // An inactive session puts the box back into its initial state instead of hiding it.
        if (isActive) heart_rate_box.setVisible() else showHeartRateInitialState()
    }

    override fun getDefaultTitle(): String = getString(R.string.training)

    override fun setTitle(text: String) {
        title_text.setVisible()
        title_text.text = text
        // The same text goes to the header field and to the toolbar title.
        supportActionBar?.title = text
    }

    override fun hideTitle() = title_text.setGone()

    override fun setSubtitle(text: String) {
        subtitle_text.text = text
    }

    override fun showOverflowWarning() = showMessage(getString(R.string.warning))

    override fun showStartButton() {
        start_button.setVisible()
        finish_button.setGone()
    }

    override fun showFinishButton() {
        finish_button.setVisible()
        start_button.setGone()
    }

    override fun showMessage(text: String) {
        // Every message and error of this screen ends up here as a long toast.
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    override fun showErrorMessage(messageResId: Int) = showMessage(getString(messageResId))

    override fun showUnfinishedDialog(total: Int, completed: Int) {
        // Example: 3 of 5 done puts 3/5 into the message.
        dialogFactory.createMessageDialog(getString(R.string.training_details_activities_done, "$completed/$total")).show()
    }

    override fun showNoActivitiesDialog() {
        dialogFactory.createMessageDialog(getString(R.string.activities)).show()
    }

    /**
     * The position is not used; the move and duplicate errors show the same text.
     */
    override fun showMoveError(workoutPosition: Int) = showErrorMessage(R.string.error_invalid_data)

    override fun showDuplicateError(workoutPosition: Int) = showErrorMessage(R.string.error_invalid_data)

    override fun uncheckSelectAll() {
        // runOnUiThread runs the task at once on the UI thread, and otherwise posts it there.
        runOnUiThread(TaggedRunnable(this, false))
    }

    override fun checkSelectAll() {
        runOnUiThread(TaggedRunnable(this, true))
    }

    override fun showPlanThumb(thumbnail: String) {
        imageLoader.load(thumbnail).intoView(plan_thumb)
        plan_thumb.setVisible()
    }

    override fun getBottomMenu(): BottomMenu = bottom_menu

    override fun hideBottomMenu() = bottom_menu.setGone()

    override fun getWorkoutItem(): DiaryWorkoutItem? = workoutItem

    override fun setWorkoutItem(item: DiaryWorkoutItem?) {
        workoutItem = item
    }

    /**
     * 0 when no workout item came with the screen.
     */
    override fun getPlanId(): Int = workoutItem?.planDayId ?: 0

    override fun finishScreen() {
        // The screen that opened this one receives RESULT_OK whenever the presenter closes it.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun isPlanEnabled(): Boolean = state == TrainingDetailsPresenter.DisplayState.PLAN

    /**
     * The local id comes first and the remote id second. A missing id becomes 0, which
     * ActivityDiaryDayMoveInteractor treats as no id.
     */
    override fun getPlanInstanceIds(): androidx.core.util.Pair<Long, Long> =
        androidx.core.util.Pair(workoutItem?.planInstanceLocalId ?: 0L, workoutItem?.planInstanceRemoteId ?: 0L)

    /**
     * The workout item's guid wins. The stored key serves days without one, for example after the
     * player returned a new session.
     */
    override fun getTrainingSessionKey(): String? = workoutItem?.trainingSessionGuid ?: trainingSessionKey

    override fun showSessionCompleted() = completed_label.setVisible()

    override fun hideSessionCompleted() = completed_label.setGone()

    /**
     * The summary opens with a push-in-from-right transition; the session, image and source screen
     * travel as extras.
     */
    override fun openWorkoutDetails(trainingSessionId: String, imageUrl: String, shouldPlayVideo: Boolean, currentScreen: AnalyticsScreen) {
        // The session's summary, with the extras TrainingSummaryActivity reads.
        navigator.startActivityWithTransition(Intent(this, TrainingSummaryActivity::class.java).putExtra("extra_session_guid", trainingSessionId)
            .putExtra("extra_image_url", imageUrl).putExtra("extra_source_screen", currentScreen), ActivityTransition.PUSH_IN_FROM_RIGHT)
    }

    override fun openEditor(type: ActivityEditorPresenter.InputFieldType, position: Int, data: ActivityEditableData) {
        // The editor's result comes back to onActivityResult under request 12, where an OK result
        // reloads the day.
        startActivityForResult(ActivityEditorActivity.createIntent(this, type, position, data), REQUEST_EDITOR)
    }

    override fun showDayList(planInstanceDayIds: List<Int>) = Unit

    override fun showSyncedState() = Unit

    override fun getMaxItems(): Int = 100

    override fun showSelectedItems(slugs: List<String>) {
        // slugs is ignored; a full redraw shows the selected state the rows hold themselves.
        adapter.notifyDataSetChanged()
    }

    override fun showPlanInfo(text: String) {
        plan_info_text.text = text
        plan_info_text.setVisible()
    }

    override fun hidePlanInfo() = plan_info_text.setGone()

    override fun hideInfoButton() = Unit

    /**
     * Reads back whatever text was last put into the plan info field, for example by showPlanInfo.
     */
    override fun getPlanInfoText(): String = plan_info_text.text.toString()

    /**
     * Falls back to the current moment when the intent carries no day.
     */
    override fun getSelectedDay(): Timestamp = intent.getSerializableExtra(EXTRA_TIMESTAMP) as Timestamp? ?: Timestamp.now()

    /**
     * Both bounds come from the same selected day, so together they span exactly that one day.
     */
    override fun getStartTime(): Long = getSelectedDay().startOfDay().millis

    override fun getEndTime(): Long = getSelectedDay().endOfDay().millis

    override fun showDatePickerDialog(dateSelectionListener: (Timestamp) -> Unit) {
        // Replaces any earlier listener, so only the latest request receives the picked day.
        this.dateSelectionListener = TrainingDetailsActivityShowDatePickerDialogClosure(dateSelectionListener)
        // The move and copy menu items ask for the target day; OK hands the picked day to the listener.
        dialogFactory.createDatePickerDialog().apply {
            listener = object : OkCancelDialog.Listener {
                override fun onOkClicked(dialog: Dialog?) {
                    val picker = dialog as DatePickerDialog
                    // The picker's calendar millis become the Timestamp handed on, and then the
                    // dialog is dismissed.
                    this@TrainingDetailsActivity.dateSelectionListener?.invoke(Timestamp.fromMillis(picker.getSelectedCalendar().timeInMillis))
                    picker.dismiss()
                }

                override fun onCancelClicked(dialog: Dialog?) {
                    // Cancel only closes the dialog; the date listener is not called.
                    dialog?.cancel()
                }
            }
        }.show()
    }

    override fun showExternalMessage() = showMessage(getString(R.string.activities))

    override fun showActionMode(mode: ActivityDiaryDayItem.ActionMode) {
        // Any mode other than DEFAULT counts as active and shows the selection bar.
        actionModeActive = mode != ActivityDiaryDayItem.ActionMode.DEFAULT
        if (actionModeActive) selection_bar.setVisible() else selection_bar.setGone()
        // The rows show their checkboxes (select) or drag handles (reorder), and lose them again.
        adapter.items.forEach { (it as? ActivityDiaryDayItem)?.updateActionMode(mode); (it as? DorteNorDiaryDayListItem)?.actionMode = mode }
        // A full redraw, because every row may have changed its mode.
        adapter.notifyDataSetChanged()
    }

    override fun showSelectionMode() = showActionMode(ActivityDiaryDayItem.ActionMode.SELECT)

    override fun closeStopDialog() = Unit

    companion object {
        /**
         * Intent extra keys read by state, onCreate and getSelectedDay.
         */
        const val EXTRA_TIMESTAMP = "extra_timestamp"
        const val EXTRA_DISPLAY_STATE = "extra_display_state"
        const val EXTRA_WORKOUT_ITEM = "extra_workout_item"
        /**
         * Request code for the editor; its OK result reloads the day like every non-browser
         * result.
         */
        const val REQUEST_EDITOR = 12
    }
}

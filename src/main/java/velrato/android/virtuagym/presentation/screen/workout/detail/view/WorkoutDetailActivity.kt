/*
 * Shows one workout's details and passes every user action to WorkoutDetailPresenter, which calls
 * back through the View methods here to fill the list, set the title, header image, action button
 * and FAB, and switch menu entries on. onCreate injects dependencies and attaches the activity to
 * the presenter. onResume subscribes to sync-finished events and reloads data, and onPause drops
 * those subscriptions. The plan id and selected date live in intent extras, which are saved to and
 * restored from instance state so the presenter's reads still work after recreation. Results from
 * child screens are routed by request code in onActivityResult.
 */
package velrato.android.virtuagym.presentation.screen.workout.detail.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.fab.BrandAwareFab
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailActivityItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolderBuilder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import velrato.android.virtuagym.presentation.screen.workout.detail.presenter.WorkoutDetailPresenter
import velrato.android.virtuagym.presentation.screen.workout.detail.presenter.WorkoutDetailPresenterSubscribeToOnSyncFinishedClosure
import velrato.android.virtuagym.presentation.widget.headerimageview.DimensionRatio
import velrato.android.virtuagym.presentation.widget.headerimageview.HeaderImageViewActivity
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

/**
 * The view class for showing a workout's details.
 */
class WorkoutDetailActivity : HeaderImageViewActivity(), WorkoutDetailPresenter.View, ActivityListItemViewHolderBuilder.OnItemClickedListener, DorteNorItemViewHolder.OnItemClickedListener<WorkoutDetailActivityItem, DorteNorListItem<WorkoutDetailActivityItem>> {

    companion object

    /**
     * Kept so hideProgress dismisses the dialog that showProgress created. It stays null until
     * showProgress runs, so hideProgress called earlier does nothing.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Menu visibility flags start false, so onPrepareOptionsMenu hides edit, duplicate and delete
     * until the presenter calls the matching show method. That method sets the flag and
     * invalidates the menu.
     */
    private var isEditEnabled = false
    private var isDuplicateEnabled = false
    private var isDeleteEnabled = false
    /**
     * Assigned in setupRecyclerView. showItems uses it, so it must be set before the presenter
     * delivers items, or the lateinit access throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: WorkoutDetailAdapter

    @Inject
    lateinit var presenter: WorkoutDetailPresenter
    @Inject
    lateinit var dialogFactory: DialogFactory
    @Inject
    lateinit var becomeProController: BecomeProController
    @Inject
    lateinit var dateFormatter: DateFormatter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the next line, because presenter and the other lateinit
        // fields are only filled here.
        Injector.activityComponent(this).inject(this)
        presenter.view = this
    }

    override fun onResume() {
        super.onResume()

        // Subscribed here and cleared in onPause, so sync-finished events reach the presenter only
        // between resume and pause. The closure is given the presenter to act on.
        presenter.subscriptions.add(presenter.syncBus.subscribeSyncFinished(WorkoutDetailPresenterSubscribeToOnSyncFinishedClosure(presenter)))

        // Reloads on every resume, so coming back from another screen shows current data.
        presenter.loadData()
    }

    override fun onPause() {
        super.onPause()
        presenter.subscriptions.clear()
    }

    override fun getHeaderDimensionRatio(): DimensionRatio {
        return DimensionRatio.FOUR_BY_THREE
    }

    override fun setupButtons() {
        inflateActionButton(R.layout.workout_detail_button_layout)
        findViewById<BrandAwareRaisedButton>(R.id.action_button).setOnClickWithDefaultDelay {
            presenter.onScheduleButtonClicked()
        }

        // Top insets go on the button container only for users who are not local coach clients.
        if (!userDetails.isCoachClientLocal()) {
            findViewById<ConstraintLayout>(R.id.button_container).applyTopInsets()
        }

        findViewById<BrandAwareFab>(R.id.fab_button).setOnClickWithDefaultDelay {
            presenter.onFabButtonClicked()
        }
    }

    override fun setupRecyclerView() {
        val itemViewHolderBuilder = ActivityListItemViewHolderBuilder<WorkoutDetailActivityItem>()
        itemViewHolderBuilder.setOnItemClickedListener(this)

        // Plain items report clicks through the builder's listener, and linked DorteNor items
        // report through this activity passed as a listener. Both paths end in
        // presenter.openReadOnlyWorkout.
        adapter = WorkoutDetailAdapter(itemViewHolderBuilder, this)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        recyclerView.applyStatusInsets()
    }

    override fun showEditableState() {
        // The pro icon is hidden when editing is allowed and shown in the read-only state.
        findViewById<ImageView>(R.id.pro_icon).setGone()
    }

    override fun showReadOnlyState() {
        findViewById<ImageView>(R.id.pro_icon).setVisible()
    }

    override fun showActionButton() {
        findViewById<BrandAwareRaisedButton>(R.id.action_button).setVisible()
    }

    override fun showItems(items: List<ListItem>) {
        adapter.setItems(items)
    }

    override fun showThumbnail(imageUrl: String) {
        loadHeaderImage(imageUrl, R.drawable.workout_fallback_image)
    }

    override fun setTitle(title: String) {
        setHeaderTitle(title)
        // The same text goes to both the header title and toolbarTitle.
        toolbarTitle = title
    }

    override fun showNoScheduleOptions() {
        var buttonText: String?

        val timestamp = startDate
        // For example, a user who is not a local coach client, viewing today's date, sees the
        // start-workout label. Any other date, or any local coach client, gets the add-to-date
        // text built from startDate.
        if (!userDetails.isCoachClientLocal() && timestamp.isToday()) {
            buttonText = resources.getString(R.string.start_workout)
        } else {
            buttonText = dateFormatter.getAddToDateText(this, timestamp, null)
        }

        findViewById<BrandAwareRaisedButton>(R.id.action_button).text = buttonText
    }

    override fun showScheduleOptions() {
        findViewById<BrandAwareFab>(R.id.fab_button).show()
    }

    fun hideScheduleOptions() {
        findViewById<BrandAwareFab>(R.id.fab_button).setGone()
    }

    override fun showDeleteOption() {
        isDeleteEnabled = true
        invalidateOptionsMenu()
    }

    override fun showRemoveOption() {
        // Removal uses the same flag as delete, so it shows the same delete menu entry as
        // showDeleteOption.
        isDeleteEnabled = true
        invalidateOptionsMenu()
    }

    override fun showDuplicateOption() {
        isDuplicateEnabled = true
        invalidateOptionsMenu()
    }

    override val localId: Long get() {
        // Read from the intent on every access. Without the extra it returns 0.
        return intent.getLongExtra("extra_plan_definition_local_id", 0)
    }

    override val startDate: Timestamp get() {
        // Falls back to the current time when the extra is absent, so without it each read gives a
        // new "now".
        val millis = intent.getLongExtra("extra_selected_date", System.currentTimeMillis())
        return Timestamp.fromMillis(millis)
    }

    override fun showDeleteConfirmation() {
        val confirmDeleteDialog = dialogFactory.createPromptDialog(
                R.string.dialog_workout_confirm_delete_title,
                R.string.dialog_workout_confirm_delete_message)
        confirmDeleteDialog.listener = object : OkCancelDialog.Listener {
            // Cancel only closes the dialog. OK asks the presenter to delete before dismissing.
            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                presenter.deleteWorkout()
                dialog?.dismiss()
            }
        }
        confirmDeleteDialog.show()
    }

    override fun showEditOption() {
        isEditEnabled = true
        invalidateOptionsMenu()
    }

    override fun showProgress() {
        // Each call creates a new loading dialog and overwrites the field, so hideProgress
        // dismisses only the latest one.
        loadingDialog = dialogFactory.createLoadingDialog(resources.getString(R.string.assigning_workout))
        loadingDialog?.show()
    }

    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    override fun showSessionCount(amountOfSessions: Int) {
        // The count both picks the plural form and fills its placeholder. For example, 3 selects
        // the plural text with 3 in it.
        val sessionsScheduledMessage = resources.getQuantityString(R.plurals.workout_assigned_successfully, amountOfSessions, amountOfSessions)
        Toast.makeText(this, sessionsScheduledMessage, Toast.LENGTH_LONG).show()
    }

    override fun showAddToScheduleOption() {
        findViewById<BrandAwareRaisedButton>(R.id.action_button).setText(R.string.plan_this_workout)
    }

    override fun showUpgradeDialog() {
        val becomePro = object : BecomeProController.Listener {
            override fun onProRequired(messageType: BecomeProController.BecomeProMessageType) {
                // When Pro is required, navigation to the Pro screen receives the message type's
                // translation.
                presenter.navigator.navigateToPro(messageType.translation)
            }
        }

        becomeProController.showClubUserBecomeProDialog(
            BecomeProController.BecomeProMessageType.WORKOUT_CREATE,
            becomePro
        )
    }

    override fun finishWithElraLor(elraLorLocalId: Long) {
        // Packs the start date, the diary workout view type and the given id into a result, so the
        // caller can update its diary. The activity's own intent is reused as the result Intent.
        val diaryModifiedData = DiaryModifiedActivitiesData(
                startDate,
                DiaryWorkoutItem.VIEW_TYPE,
                elraLorLocalId = elraLorLocalId
        )
        intent.putExtra("extra_diary_modified_data", diaryModifiedData)
        setResult(Activity.RESULT_OK, intent)
        // Calls super.finish directly, which skips this class's finish override and its slide-out
        // transition.
        super.finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_workout_details_custom, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs after each invalidateOptionsMenu and applies the flags set by the show methods.
        menu.findItem(R.id.menu_edit).isVisible = isEditEnabled
        menu.findItem(R.id.menu_duplicate).isVisible = isDuplicateEnabled
        menu.findItem(R.id.menu_delete).isVisible = isDeleteEnabled
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_edit -> {
                // The id comes from the presenter's loaded result, and !! throws if that localId
                // is null. The date is read back from this activity through presenter.view.
                presenter.navigator.openWorkoutEditor(
                        presenter.result.elraLor.localId!!,
                        presenter.view.startDate
                )
                true
            }
            R.id.menu_duplicate -> {
                presenter.onDuplicateButtonClicked()
                true
            }
            R.id.menu_delete -> {
                // Only shows the prompt. Deletion itself happens in the dialog's OK handler.
                presenter.view.showDeleteConfirmation()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onItemClicked(item: ActivityListItem) {
        // The cast expects a WorkoutDetailActivityItem. Any other ActivityListItem would throw
        // ClassCastException.
        presenter.openReadOnlyWorkout(item as WorkoutDetailActivityItem)
    }

    override fun onLinkedActivityClicked(item: DorteNorListItem<WorkoutDetailActivityItem>, position: Int) {
        // position indexes the linked item's own items list, not the adapter's list.
        presenter.openReadOnlyWorkout(item.items[position])
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            14 -> {
                // The selected users go to whatever callback the presenter holds. If none is set,
                // the ?. call skips them.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extra_selected_users")) {
                    val userWeights = data.getSerializableExtra("extra_selected_users") as List<UserWeight>
                    presenter.userWeightsCallback?.invoke(userWeights)
                }
            }
            16 -> {
                // Finishes only when the returned flag is true. A false value keeps this screen
                // open.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extra_workout_deleted")) {
                    val workoutDeleted = data.getBooleanExtra("extra_workout_deleted", false)
                    if (workoutDeleted) {
                        presenter.view.finish()
                    }
                }
            }
            22 -> {
                // Forwards the child's result data unchanged to this activity's caller.
                // super.finish skips the override's transition, and overridePendingTransition(0,
                // 0) suppresses any animation.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    setResult(Activity.RESULT_OK, data)
                    super.finish()
                    overridePendingTransition(0, 0)
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Copies the saved date and id back into the intent before super runs, because startDate
        // and localId read only from the intent. A missing key restores as 0.
        val millis = savedInstanceState.getLong("extra_selected_date")
        val localId = savedInstanceState.getLong("extra_plan_definition_local_id")
        intent.putExtra("extra_selected_date", millis)
        intent.putExtra("extra_plan_definition_local_id", localId)

        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // startDate.millis is stored, so a date that fell back to "now" is fixed at save time and
        // survives recreation unchanged.
        savedInstanceState.putLong("extra_selected_date", startDate.millis)
        savedInstanceState.putLong("extra_plan_definition_local_id", localId)

        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Ordinary finishes slide out to the right. The paths that call super.finish directly avoid
     * this animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }
}

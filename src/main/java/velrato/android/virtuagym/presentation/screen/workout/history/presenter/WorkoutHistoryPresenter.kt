/*
 * Presenter for a workout history screen that queries the active user's plan instances joined to
 * their plan definitions and pushes the rows to a WorkoutHistoryView. It also reloads the list
 * after deletions. view and itemToDelete are lateinit, so they must be set before loadData or any
 * delete handler runs. Loads and deletes run as coroutines on the inherited scope. Deleting all
 * days goes through a confirmation dialog, while deleting today and future days runs at once.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.presenter

import velrato.android.activity_core.domain.db.planinstance.DeletePlanInstanceInteractor
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.diary.detail.model.DeleteTrainingOption
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItem
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryModel
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class WorkoutHistoryPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var model: WorkoutHistoryModel

    @Inject
    lateinit var deletePlanInstanceInteractor: DeletePlanInstanceInteractor

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: WorkoutHistoryView

    /**
     * Must be set by the caller before onDeleteOptionClicked or onConfirmationDialogOkClicked,
     * since both read its id and planInstanceId.
     */
    lateinit var itemToDelete: WorkoutHistoryItem

    val subscriptions = CompositeSubscription()

    /**
     * Indexed by the position passed to onDeleteOptionClicked: 0 asks for confirmation and 1
     * deletes from today, while any other position throws IndexOutOfBoundsException.
     */
    val deleteOptions = listOf(DeleteTrainingOption.DELETE_ALL_DAYS, DeleteTrainingOption.DELETE_TODAY_AND_FUTURE_DAYS)

    suspend fun loadData() {
        // Loads the active user's non-deleted plan instances, most recently ended first.
        val repository = model.workoutHistoryItemRepository
        // The LEFT JOIN keeps plan instances that have no matching definition. Matching on either
        // the remote planid or the local _id lets both kinds of definition attach.
        val sql = "SELECT  plan_instance.plan_inst_id, plan_definition.thumbnail, plan_definition.name, " +
                "plan_instance._id, plan_instance.plan_inst_id, plan_instance.start_date, " +
                "plan_instance.remote_plan_definition_id, plan_instance.end_date " +
                "FROM plan_instance AS plan_instance " +
                "LEFT JOIN plan AS plan_definition " +
                "ON (plan_instance.remote_plan_definition_id = plan_definition.planid OR plan_instance.local_plan_definition_id = plan_definition._id) " +
                "WHERE plan_instance.user_id = ${model.userDetails.activeUserId} AND plan_instance.deleted = 0 ORDER BY plan_instance.end_date DESC"

        val items = repository.executeWorkoutHistoryQuery(sql)
        // hideLoading is called in both branches, so the loading indicator clears whether or not
        // rows came back.
        if (items.isEmpty()) {
            view.showEmptyState()
            view.hideLoading()
        } else {
            view.hideEmptyState()
            view.hideLoading()
            view.showHistoryItems(items)
        }
    }

    fun onConfirmationDialogOkClicked() {
        scope.launch {
            // The deletion finishes before loadData runs, so the refreshed list reflects it.
            deletePlanInstanceInteractor.deletePlanInstanceWithActivities(itemToDelete.id, itemToDelete.planInstanceId)
            loadData()
        }
    }

    fun onDeleteOptionClicked(position: Int) {
        val option = deleteOptions[position]
        when (option) {
            DeleteTrainingOption.DELETE_ALL_DAYS -> view.showDeleteAllDialog()
            else -> {
                scope.launch {
                    // Passes the current time as the day to delete from.
                    deletePlanInstanceInteractor.deletePlanInstanceFromDay(itemToDelete.id, itemToDelete.planInstanceId, Timestamp.now(), null)
                    loadData()
                }
            }
        }
    }

    interface WorkoutHistoryView {
        fun showHistoryItems(items: List<WorkoutHistoryItem>)
        fun showDeletedItemIds(ids: List<Int>)
        fun showEmptyState()
        fun hideEmptyState()
        fun showLoading()
        fun hideLoading()
        fun showDeleteAllDialog()
    }

    fun onViewResumed() {
        scope.launch {
            loadData()
        }
        // Runs immediately, without waiting for the launched load to finish.
        analyticsInteractor.logScreen(AnalyticsScreen.WORKOUT_HISTORY)
    }
}

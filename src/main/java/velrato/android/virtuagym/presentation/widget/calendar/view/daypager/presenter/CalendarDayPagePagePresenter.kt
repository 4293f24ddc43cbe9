/*
 * Drives one day page of a calendar: it loads the day's diary items and turns the user's action on
 * one item (mark as done, move, duplicate, delete) into repository and interactor calls, then
 * reports the result through View. onCalendarActionSelected stores the item in selectedItem, and
 * every later step reads it, so that call must come before the date-picker callback or
 * confirmDelete. Work runs in coroutines on the presenter's scope, and several steps are handed to
 * separate closure objects. getActivitiesForCurrentItem switches to the IO dispatcher to read the
 * activities behind the item. After a copy or move, the plan instance's start and end times are
 * refreshed.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.daypager.presenter

import androidx.annotation.StringRes
import androidx.core.util.Pair
import velrato.android.common.extensions.runSingleAsync
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.planinstance.DeletePlanInstanceInteractor
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDurationInteractor
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.widget.confirmation.model.ConfirmationTextFactory
import velrato.android.ui.activity.domain.model.activity.CopyActivitiesInteractor
import velrato.android.ui.activity.domain.model.activity.MoveActivitiesInteractor
import velrato.android.virtuagym.presentation.screen.diary.detail.model.DeleteTrainingOption
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemClickInteractor
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.model.CalendarDayPageInteractor
import velrato.android.virtuagym.presentation.widget.calendar.view.filter.CalendarActionsOptionItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Collaborators are field-injected, so they are only usable after injection has run on the
 * instance.
 */
class CalendarDayPagePagePresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var calendarDayPageInteractor: CalendarDayPageInteractor

    @Inject
    lateinit var diaryItemClickInteractor: DiaryItemClickInteractor

    @Inject
    lateinit var confirmationTextFactory: ConfirmationTextFactory

    @Inject
    lateinit var deletePlanInstanceInteractor: DeletePlanInstanceInteractor

    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var planInstanceDurationInteractor: PlanInstanceDurationInteractor

    @Inject
    lateinit var copyActivitiesInteractor: CopyActivitiesInteractor

    @Inject
    lateinit var moveActivitiesInteractor: MoveActivitiesInteractor

    /**
     * Set by attachView. Reading it earlier throws UninitializedPropertyAccessException, so
     * attachView must come first.
     */
    lateinit var view: View
    /**
     * The item the current action applies to. Only onCalendarActionSelected assigns it here, and
     * the delete, copy, move and lookup methods all cast or branch on it.
     */
    lateinit var selectedItem: ListItem
    /**
     * Read by confirmDelete. In the code shown it is assigned only in the single-choice delete
     * branch, so it must hold a value before confirmDelete runs.
     */
    lateinit var selectedDeleteTrainingOption: DeleteTrainingOption
    /**
     * Its order matches the resource ids handed to showDeleteOptions, so a position chosen in that
     * list maps back to an option here.
     */
    var deleteTrainingOptions: MutableList<DeleteTrainingOption> = mutableListOf()
    var listItems: MutableList<ListItem> = mutableListOf()

    /**
     * Runs the load in a closure on the presenter's scope. externalData is null on the first load
     * from attachView.
     */
    private fun loadItems(externalData: DiaryModifiedActivitiesData?) {
        scope.launch(block = CalendarDayPagePagePresenterLoadItemsClosure(this, externalData))
    }

    private fun onMarkAsDoneClicked() {
        scope.launch(block = CalendarDayPagePagePresenterOnMarkAsDoneClickedClosure(this))
    }

    /**
     * Records the item before dispatching, because the date picker and the delete confirmation
     * come back later and act on selectedItem. Actions not listed are ignored.
     */
    fun onCalendarActionSelected(action: CalendarActionsOptionItem, item: ListItem) {

        selectedItem = item

        when (action) {
            CalendarActionsOptionItem.MARK_AS_DONE -> onMarkAsDoneClicked()
            CalendarActionsOptionItem.MOVE -> {
                view.showDatePicker(CalendarActionsOptionItem.MOVE)
            }
            CalendarActionsOptionItem.DUPLICATE -> {
                view.showDatePicker(CalendarActionsOptionItem.DUPLICATE)
            }
            CalendarActionsOptionItem.DELETE -> {
                // Only a workout whose plan spans more than one day gets a choice of delete
                // scopes. Any other item goes straight to a confirmation for deleting this day.
                if ((selectedItem is DiaryWorkoutItem && (selectedItem as DiaryWorkoutItem).planTotalDays > 1)) {
                    // A fresh list on each delete action, so choices from an earlier item do not
                    // carry over.
                    deleteTrainingOptions = mutableListOf<DeleteTrainingOption>()
                    deleteTrainingOptions.add(DeleteTrainingOption.DELETE_THIS_DAY)

                    // Picks one of two "and future" variants. For example, a 3-day plan shown on
                    // today gives [DELETE_THIS_DAY, DELETE_TODAY_AND_FUTURE_DAYS,
                    // DELETE_ALL_DAYS].
                    if ((selectedItem as DiaryWorkoutItem).timestamp.isToday()) {
                        deleteTrainingOptions.add(DeleteTrainingOption.DELETE_TODAY_AND_FUTURE_DAYS)
                    } else {
                        deleteTrainingOptions.add(DeleteTrainingOption.DELETE_THIS_DAY_AND_FUTURE_DAYS)
                    }
                    deleteTrainingOptions.add(DeleteTrainingOption.DELETE_ALL_DAYS)

                    val deleteOptions: List<Int> = deleteTrainingOptions.map { it.nameResId }
                    view.showDeleteOptions(deleteOptions)
                } else {
                    selectedDeleteTrainingOption = DeleteTrainingOption.DELETE_THIS_DAY
                    view.showDeleteConfirmation(selectedDeleteTrainingOption.confirmationResId)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Returns null for item types other than the two shown, such as a video workout. copyItemTo
     * and moveItemTo treat null as "not in a training session".
     */
    fun selectedTrainingSessionGuid(): String? {
        return when (selectedItem) {
            is DiaryWorkoutItem -> (selectedItem as DiaryWorkoutItem).trainingSessionGuid
            is DiarySingleActivitiesItem -> (selectedItem as DiarySingleActivitiesItem).trainingSessionGuid
            else -> null
        }
    }

    /**
     * The three plan-wide options cast selectedItem to DiaryWorkoutItem, which holds because they
     * are only offered for workouts. The deletes are launched without waiting, so the analytics
     * event is logged before they finish.
     */
    fun confirmDelete() {
        when (selectedDeleteTrainingOption) {
            DeleteTrainingOption.DELETE_ALL_DAYS -> deletePlanFromAllDays(selectedItem as DiaryWorkoutItem)
            DeleteTrainingOption.DELETE_THIS_DAY_AND_FUTURE_DAYS -> deletePlanFromDayAndFuture(
                (selectedItem as DiaryWorkoutItem).timestamp.startOfDay()
            )
            // Uses the current day's start, not the item's day, which matches the option offered
            // when the item's timestamp is today.
            DeleteTrainingOption.DELETE_TODAY_AND_FUTURE_DAYS -> deletePlanFromDayAndFuture(
                Timestamp.now().startOfDay()
            )
            else -> deleteAllActivitiesFromItem()
        }
        trackEvent(AnalyticsEvent.ACTION_ACTIVITY_DELETE)
    }

    private fun deleteAllActivitiesFromItem() {
        scope.launch(block = CalendarDayPagePagePresenterDeleteAllActivitiesFromItemClosure(this))
    }

    private fun deletePlanFromAllDays(planInstanceData: DiaryWorkoutItem) {
        scope.launch(block = CalendarDayPagePagePresenterDeletePlanFromAllDaysClosure(this, planInstanceData))
    }

    /**
     * The cast throws for non-workout items, so callers must only reach this with a plan workout
     * selected. Once the interactor returns, the view is told how many external activities were
     * not deleted.
     */
    fun deletePlanFromDayAndFuture(date: Timestamp) {
        val planInstanceData = selectedItem as DiaryWorkoutItem
        scope.launch {
            deletePlanInstanceInteractor.deletePlanInstanceFromDayAndFuture(
                planInstanceData.planInstanceLocalId,
                planInstanceData.planInstanceRemoteId,
                date,
                planInstanceData.trainingSessionGuid
            )
            showDeleteFailed(planInstanceData.amountOfExternalActivities)
        }
    }

    /**
     * A positive count shows the plural "delete failed" text with the count inserted. Otherwise
     * the view gets an empty message.
     */
    internal fun showDeleteFailed(externalActivitiesAmount: Int) {
        val message = if (externalActivitiesAmount > 0) {
            confirmationTextFactory.resourceRetriever.getQuantityString(
                R.plurals.confirmation_activity_delete_failed,
                externalActivitiesAmount,
                externalActivitiesAmount
            )
        } else {
            ""
        }
        view.showConfirmation(message)
    }

    /**
     * Public entry for refreshing the page, for example after activities were changed elsewhere
     * and handed in as externalData.
     */
    fun reloadItems(externalData: DiaryModifiedActivitiesData?) {
        loadItems(externalData)
    }

    /**
     * Hands the chosen date and the action to a closure on the presenter's scope, which decides
     * whether to copy or move.
     */
    fun onDatePickerDateSelected(date: Timestamp, action: CalendarActionsOptionItem) {
        scope.launch(block = CalendarDayPagePagePresenterOnDatePickerDateSelectedClosure(action, this, date))
    }

    /**
     * Does nothing if no activities could be resolved for the item. The non-null assertion on
     * localId throws if a loaded activity has no local id.
     */
    internal suspend fun copyItemTo(date: Timestamp) {
        val activities = getActivitiesForCurrentItem() ?: return
        val activityLocalIds = activities.map { it.localId!! }

        // External activities are counted as failures up front, because they are reported as not
        // copyable.
        val externalActivitiesWarningAmount: Int = when (selectedItem) {
            is DiaryWorkoutItem -> (selectedItem as DiaryWorkoutItem).amountOfExternalActivities
            is DiarySingleActivitiesItem -> (selectedItem as DiarySingleActivitiesItem).amountOfExternalActivities
            else -> 0
        }

        trackEvent(AnalyticsEvent.ACTION_ACTIVITY_DUPLICATE)

        // Non-plan items are copied as loose activities, flagged as a workout when they belong to
        // a non-empty training session. Plan workouts are copied together with their plan instance
        // ids.
        val duplicatedActivities =
            if (selectedItem !is DiaryWorkoutItem) {
                val isWorkout = !selectedTrainingSessionGuid().isNullOrEmpty()
                copyActivitiesInteractor.copyActivitiesToDate(activityLocalIds, date, isWorkout)
            } else {
                copyActivitiesInteractor.copyPlanInstanceActivitiesToDate(
                    activityLocalIds,
                    date,
                    (selectedItem as DiaryWorkoutItem).planInstanceLocalId,
                    (selectedItem as DiaryWorkoutItem).planInstanceRemoteId
                )
            }

        // Example: 5 ids, 4 duplicated, 1 external gives 5 - 4 + 1 = 2, which shows the "copy
        // failed" plural with 2. Zero shows the "copied" plural with the duplicated count and the
        // target day's label.
        val activitiesFailedAmount =
            activityLocalIds.size - duplicatedActivities.size + externalActivitiesWarningAmount

        val message =
            if (activitiesFailedAmount > 0) {
                confirmationTextFactory.resourceRetriever.getQuantityString(
                    R.plurals.confirmation_activity_copy_failed,
                    activitiesFailedAmount,
                    activitiesFailedAmount
                )
            } else {
                confirmationTextFactory.resourceRetriever.getQuantityString(
                    R.plurals.confirmation_copied_activities,
                    duplicatedActivities.size,
                    duplicatedActivities.size,
                    confirmationTextFactory.getDayLabel(date)
                )
            }
        view.showConfirmation(message)
        // Uses the source activities, so it is the original plan instance whose times are
        // recalculated.
        updatePlanInstanceDuration(activities)
    }

    internal suspend fun moveItemTo(date: Timestamp) {
        // Moves to a day before the page's current date are silently ignored.
        if (date.isBefore(view.currentDate)) return
        val activities = getActivitiesForCurrentItem() ?: return

        trackEvent(AnalyticsEvent.ACTION_ACTIVITY_MOVE)

        val activityLocalIds = activities.map { it.localId!! }

        if (selectedItem !is DiaryWorkoutItem) {
            moveActivitiesInteractor.moveActivitiesToDate(
                activityLocalIds,
                date,
                selectedTrainingSessionGuid()
            )
        } else {
            // After a plan workout moves, any training session tied to its guid is deleted through
            // TrainingSessionInteractor's static call.
            moveActivitiesInteractor.movePlanInstanceActivitiesToDate(
                activityLocalIds,
                date,
                (selectedItem as DiaryWorkoutItem).planInstanceLocalId,
                (selectedItem as DiaryWorkoutItem).planInstanceRemoteId
            )
            selectedTrainingSessionGuid()?.let {
                TrainingSessionInteractor.deleteTrainingSessionsDueToPlanInstanceDeletion(it)
            }
        }

        // The message counts every requested id, not a confirmed number of moved rows.
        val message = confirmationTextFactory.resourceRetriever.getQuantityString(
            R.plurals.confirmation_moved_activities,
            activityLocalIds.size,
            activityLocalIds.size,
            confirmationTextFactory.getDayLabel(date)
        )
        view.showConfirmation(message)
        updatePlanInstanceDuration(activities)
    }

    /**
     * Runs on Dispatchers.IO. It returns null for item types it does not handle, which makes
     * copyItemTo and moveItemTo return early.
     */
    suspend fun getActivitiesForCurrentItem(): List<Activity>? {
        return withContext(Dispatchers.IO) {
            when (selectedItem) {
                is DiaryWorkoutItem -> activityRepository.findAllActivitiesInPlanOnDay(
                    (selectedItem as DiaryWorkoutItem).timestamp,
                    (selectedItem as DiaryWorkoutItem).planInstanceLocalId,
                    (selectedItem as DiaryWorkoutItem).planInstanceRemoteId,
                    userDetails.activeUserId
                )

                is DiarySingleActivitiesItem -> {
                    val singleActivityItem = (selectedItem as DiarySingleActivitiesItem)
                    val selectedDate = singleActivityItem.timestamp
                    val selectedUser = userDetails.activeUserId
                    val selectedTrainingSessionGuid = singleActivityItem.trainingSessionGuid

                    // Restricts results to standalone rows: the plan-instance local and remote id,
                    // event id and external activity id columns must all be NULL, and content_type
                    // must be 0. It starts with " AND", so it is appended after the other where
                    // clauses.
                    val idSelection = StringBuilder()
                    idSelection.append(" AND (")
                    idSelection.append(ActivityTable.PLANINST_LOCAL_ID).append(" IS NULL ")
                        .append(" AND ")
                    idSelection.append(ActivityTable.PLANINST_ID).append(" IS NULL ")
                        .append(" AND ")
                    idSelection.append(ActivityTable.EVENT_ID).append(" IS NULL ").append(" AND ")
                    idSelection.append(ActivityTable.EXTERNAL_ACTIVITY_ID).append(" IS NULL AND ")
                    val condition = idSelection.append("content_type").append(" = 0)").toString()

                    val query = SqlQueryBuilder()
                    val tables = arrayOf(
                        "actinst",
                        ActivityTable.ACTIVITY_DEFINITION_ID,
                        "activitydef",
                        "actdefid"
                    )
                    // The spread fills the four %s pairs in order, joining actinst's activity
                    // definition column to activitydef.actdefid.
                    val joinOnActivity = String.format("%s.%s = %s.%s", *tables)

                    val joinTables = arrayOf(
                        "actinst",
                        "actinstid",
                        "training_session_activity_instance",
                        "remote_id",
                        "actinst",
                        "_id",
                        "training_session_activity_instance",
                        "local_id"
                    )
                    // An activity is linked to a session row when either its remote id matches the
                    // row's remote_id or its local _id matches the row's local_id.
                    val joinOnSession = String.format("(%s.%s = %s.%s OR %s.%s = %s.%s)", *joinTables)

                    query.select("actinst.*")
                    query.from("actinst")
                    query.join("LEFT JOIN", "activitydef")
                    query.on(joinOnActivity)
                    query.join("LEFT JOIN", "training_session_activity_instance")
                    query.on(joinOnSession)
                    // Half-open day window: from start of day inclusive to end of day exclusive,
                    // excluding soft-deleted rows and other users' activities.
                    query.where(ActivityTable.TIMESTAMP)
                    query.greaterThanOrEqualsTo(selectedDate.startOfDay().millis)
                    query.and(ActivityTable.TIMESTAMP)
                    query.isLessThan(selectedDate.endOfDay().millis)
                    query.and("actinst." + ActivityTable.DELETED)
                    query.isEqualTo(0)
                    query.and(ActivityTable.USER_ID)
                    query.isEqualTo(selectedUser)
                    // With no guid, only activities without a session link are kept. Because the
                    // session table is LEFT JOINed, unmatched rows have a NULL guid.
                    if (selectedTrainingSessionGuid.isNullOrEmpty()) {
                        query.and("training_session_activity_instance.training_session_guid")
                        query.isNull()
                    } else {
                        query.and("training_session_activity_instance.training_session_guid")
                        query.isEqualTo(selectedTrainingSessionGuid)
                    }
                    query.appendRaw(condition)
                    query.orderBy(ActivityTable.ORD)
                    // Results come back sorted by the ORD column.
                    activityRepository.queryActivities(query.build()).runSingleAsync()
                }

                is DiaryVideoWorkoutItem -> {
                    // The non-null assertion throws if the referenced activity instance is not
                    // found.
                    listOf(activityRepository.findByLocalIdAsync((selectedItem as DiaryVideoWorkoutItem).activityInstanceId)!!)
                }
                else -> null
            }
        }
    }

    /**
     * Stores the view before loading, because the load reports into it.
     */
    fun attachView(view: View) {
        this.view = view
        loadItems(null)   //Fill calendar with activities
    }

    /**
     * The analytics source is the home calendar screen, unless the user has coaching features, in
     * which case it is the coach's client plan screen.
     */
    fun trackEvent(event: AnalyticsEvent) {
        var screenEntry = AnalyticsScreen.HOME_CALENDAR.screenName
        if (userDetails.hasCoachingFeatures()) {
            screenEntry = AnalyticsScreen.COACH_CLIENT_DETAIL_PLAN.screenName
        }
        val parameterBuilder = AnalyticsParameterBuilder()
        parameterBuilder.addParameter(AnalyticsParameterEvent.SOURCE, screenEntry)
        analyticsInteractor.logActionWithParameters(event, parameterBuilder)
    }

    /**
     * Only the first activity is consulted, so the list must not be empty, since first() throws on
     * an empty list.
     */
    suspend fun updatePlanInstanceDuration(activities: List<Activity>) {
        val firstActivity = activities.first()
        val planInstance = Pair.create(
            firstActivity.planInstanceLocalId ?: 0L,
            firstActivity.planInstanceRemoteId ?: 0L
        )
        // Null ids are mapped to 0. When both are 0, the activities belong to no plan instance and
        // there is nothing to update.
        if (planInstance.first == 0L && planInstance.second == 0L) return
        planInstanceDurationInteractor.updateStartAndEndTimes(planInstance)
    }

    interface View {

        /**
         * The earliest date moveItemTo will accept as a target.
         */
        val currentDate: Timestamp

        fun performNoContentAction()

        fun hideList()

        fun showItems(listItems: List<ListItem>)

        fun moveItem(item: ListItem, originalIndex: Int, updatedIndex: Int)

        fun hideNoContent()

        fun showActionOptions(options: List<CalendarActionsOptionItem>, item: ListItem)

        /**
         * Receives string resource ids in the same order as deleteTrainingOptions.
         */
        fun showDeleteOptions(deleteOptions: List<Int>)

        fun showDeleteConfirmation(@StringRes deleteString: Int)

        fun removeItem(@StringRes positionToRemove: Int)

        fun showConfirmation(confirmation: String)

        fun showDatePicker(action: CalendarActionsOptionItem)

        fun showNoContent(date: Timestamp)

        fun showList()
    }
}

/*
 * Presenter for one diary day's training screen. It loads the day's list items, filters them by
 * the view's display state, and drives the title, statistics, session progress, bottom buttons and
 * the modify-mode menu. loadItems is the main path: it resolves the training session and the
 * workout item, then fetches the items through the diary day interactor. It keeps the unfiltered
 * result in allItems and the filtered one in displayedItems, and refreshDisplayState pushes totals
 * and hands displayedItems to the move and select interactors. Selection state lives in the select
 * interactor's selector, which TrainingDetailBottomMenuPresenter reads to build its menu and
 * answers through the onModifyMode callbacks. RxJava work is gathered in subscriptions and
 * coroutine work runs in scope; view must be assigned before any method that reads it.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import velrato.android.common.extensions.executeIn
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.zipSingles

import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.runDelayed
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.extensions.subscribeWithAction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.widget.LinearLayout
import androidx.appcompat.widget.PopupMenu
import androidx.core.util.Pair
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.PlanDaysMapper
import velrato.android.activity_core.domain.db.activity.applyStringAndIntFilter
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.db.planinstance.DeletePlanInstanceInteractor
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDurationInteractor
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository
import velrato.android.activity_core.domain.model.activityplayeritem.ActivityPlayerItem
import velrato.android.activity_core.trainingsessions.db.TrainingSessionDataMapper
import velrato.android.activity_core.trainingsessions.db.TrainingSessionRepository
import velrato.android.activity_core.trainingsessions.domain.HeartRateCardioSessionInteractor
import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.sync.task.club.ClubSyncMappers
import velrato.android.common.domain.sync.task.fooddefinition.OneRepMaxResultAction
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.forEachParallel
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.widget.confirmation.model.ConfirmationTextFactory
import velrato.android.common.presentation.widget.menu.BottomMenu
import velrato.android.features.habits.domain.HabitCompletedDialogInteractor
import velrato.android.features.habits.domain.HabitWeekInteractor
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.features.heartrate.domain.model.HeartRateSessionState
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateInteractor
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService
import velrato.android.features.zallafen.presentation.navigation.NavigatorZallaFen
import velrato.android.ui.activity.domain.model.activity.ActivityEditableDataSaveInteractor
import velrato.android.ui.activity.domain.model.activity.ActivityMultipleSaveInteractor
import velrato.android.ui.activity.domain.model.activity.CopyActivitiesInteractor
import velrato.android.ui.activity.extensions.extractDiaryDayItems
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planfooter.PlanFooterItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planheader.PlanHeaderItem
import velrato.android.ui.activity.presentation.screen.activity.editor.presenter.ActivityEditorPresenter
import velrato.android.ui.activity.presentation.screen.activity.player._page.model.ActivityPlayerPageModel
import velrato.android.ui.activity.presentation.screen.settings.training.model.TrainingSettingsDisplayDensityInteractor
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemLinkInteractor
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemOrderInteractor
import velrato.android.ui.activity.presentation.widget.activity.listitem.button.TrainingDetailsButtonListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorDiaryDayListItem
import velrato.android.ui.activity.presentation.widget.activity.statistics.ActivityStatisticsInteractor
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.ActivityDiaryDayBus
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayFuturePlanDayRemoveInteractor
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayInteractor
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayMoveInteractor
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDaySelectInteractor
import velrato.android.virtuagym.presentation.screen.diary.detail.model.DeleteTrainingOption
import velrato.android.virtuagym.presentation.screen.diary.detail.view.menu.TrainingDetailBottomMenuPresenter
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemInteractor
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import velrato.android.virtuagym.presentation.screen.scanner.result.QrScannerResultHandler
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.activityplayer.rm.ActivityInfoRmFunc
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Implements the bottom menu listener; showModifyMenu registers this instance as the menu
 * presenter's menuListener, and from then on menu taps arrive in the onModifyMode methods below.
 */
class TrainingDetailsPresenter @Inject constructor() : ScreenPresenter(), TrainingDetailBottomMenuPresenter.TrainingDetailsMenuListener {

    /**
     * Chooses which subset of the day's items filterVisibleItems keeps and which title
     * refreshDisplayState sets; technicalName holds a lowercase identifier for each state.
     */
    enum class DisplayState(val technicalName: String) {
        ALL("all"),
        PLAN("workout"),
        SINGLE("activities"),
        EXTERNAL("external_activities")
    }

    /**
     * Implemented by the screen. The presenter reads the screen's inputs through it (display
     * state, selected day, plan and plan instance ids, workout item, session key, limits) and
     * pushes every visible change back through it.
     */
    interface View {
        fun showLoading()

        fun removeItems(removedItems: List<ListItem>)

        fun showSessionProgress(completedItems: Int, totalItems: Int)

        fun showActivityStatistics()

        fun setTrainingSessionId(trainingSessionId: String?)

        fun hideHeartRateButton()

        fun showEmptyState()

        fun getDefaultTitle(): String

        fun showCompletedCount(total: Int, completed: Int)

        fun showOverflowWarning()

        fun showStartButton()

        fun showMessage(text: String)

        fun setTitle(text: String)

        fun showUnfinishedDialog(total: Int, completed: Int)

        fun showMoveError(workoutPosition: Int)

        fun hideDurationStatistics()

        fun uncheckSelectAll()

        fun showDurationStatistics()

        fun setTotalKcal(kcal: Int)

        fun hideLoading()

        fun showPlanThumb(thumbnail: String)

        fun getBottomMenu(): BottomMenu

        fun setSubtitle(text: String)

        /**
         * May be null; in the plan state loadItems looks up a workout item and stores it through
         * setWorkoutItem when this returns null.
         */
        fun getWorkoutItem(): DiaryWorkoutItem?

        fun hideSessionProgressBar()

        fun checkSelectAll()

        fun showErrorMessage(messageResId: Int)

        fun showDuplicateError(workoutPosition: Int)

        fun setWorkoutItem(item: DiaryWorkoutItem?)

        fun getPlanId(): Int

        fun showProgress()

        fun getItemCountText(count: Int): String

        fun finishScreen()

        fun isPlanEnabled(): Boolean

        /**
         * Both components are treated as nullable here: some callers force them with !!, while
         * hasPlanInstanceRange null-checks them.
         */
        fun getPlanInstanceIds(): Pair<Long, Long>

        fun showItems(items: List<ListItem>)

        fun setHeartRateSessionActive(isActive: Boolean)

        fun hideProgress()

        /**
         * Used as the fallback for trainingSessionId whenever no TrainingSession object has been
         * loaded or created yet.
         */
        fun getTrainingSessionKey(): String?

        fun hideSessionCompleted()

        fun hideActivityStatistics()

        fun openWorkoutDetails(trainingSessionId: String, imageUrl: String, shouldPlayVideo: Boolean, currentScreen: AnalyticsScreen)

        fun openEditor(type: ActivityEditorPresenter.InputFieldType, position: Int, data: ActivityEditableData)

        fun showNoActivitiesDialog()

        fun showDayList(planInstanceDayIds: List<Int>)

        fun scrollToTop()

        fun showFinishButton()

        fun showSyncedState()

        fun showSessionProgressBar()

        /**
         * A value of zero or below turns off the overflow check in loadItems.
         */
        fun getMaxItems(): Int

        /**
         * Read again at almost every decision, so a state change takes effect on the next
         * loadItems, refreshDisplayState or filterVisibleItems call.
         */
        val state: DisplayState

        fun refreshListDelayed(delayInMillis: Long)

        fun stopRefreshing()

        fun showSelectedItems(slugs: List<String>)

        fun showPlanInfo(text: String)

        fun getSelectedDay(): Timestamp

        fun showRemovedCount(count: Int)

        fun showSelectedCount(count: Int)

        fun hideAddActivityButton()

        fun setFinishEnabled(enabled: Boolean)

        fun showTotalCount(count: Int)

        fun hideTitle()

        fun hideHeartRateView()

        fun getStartTime(): Long

        fun showDatePickerDialog(dateSelectionListener: (Timestamp) -> Unit)

        fun showExternalMessage()

        fun showActionMode(mode: ActivityDiaryDayItem.ActionMode)

        fun showItemCount(count: Int)

        fun showSessionCompleted()

        fun hideBottomMenu()

        fun closeStopDialog()

        fun getEndTime(): Long

        fun showHeartRateButton()

        fun onItemMoved(from: Int, to: Int)

        fun hidePlanInfo()

        fun hideInfoButton()

        fun getPlanInfoText(): String

        fun setTotalDuration(duration: Int)

        fun showSelectionMode()
    }

    /**
     * Supplies the duration calculator that refreshDisplayState uses to sum the logged duration.
     */
    @Inject lateinit var activityStatisticsInteractor: ActivityStatisticsInteractor

    /**
     * Error handler for the zipped done/undone updates in toggleLinkedItems.
     */
    val errorLogger = OnErrorLogException()

    @Inject lateinit var futurePlanDayRemoveInteractor: ActivityDiaryDayFuturePlanDayRemoveInteractor

    @Inject lateinit var heartRateCardioSessionInteractor: HeartRateCardioSessionInteractor

    @Inject lateinit var diaryDayBus: ActivityDiaryDayBus
    @Inject lateinit var syncWorkerManager: SyncWorkerManager
    @Inject lateinit var moveInteractor: ActivityDiaryDayMoveInteractor
    @Inject lateinit var diaryDayInteractor: ActivityDiaryDayInteractor
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var navigatorZallaFen: NavigatorZallaFen
    @Inject lateinit var selectInteractor: ActivityDiaryDaySelectInteractor
    @Inject lateinit var orderInteractor: ActivityListItemOrderInteractor
    @Inject lateinit var qrScannerResultHandler: QrScannerResultHandler
    @Inject lateinit var confirmationTextFactory: ConfirmationTextFactory
    @Inject lateinit var planInstanceDurationInteractor: PlanInstanceDurationInteractor
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var habitCompletedDialogInteractor: HabitCompletedDialogInteractor
    @Inject lateinit var habitWeekInteractor: HabitWeekInteractor
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var editableDataSaveInteractor: ActivityEditableDataSaveInteractor
    @Inject lateinit var multipleSaveInteractor: ActivityMultipleSaveInteractor
    /**
     * Serves as the Context for the popup menu inflation and for starting and stopping the heart
     * rate service.
     */
    @Inject lateinit var activity: Activity
    @Inject lateinit var trainingDetailBottomMenuPresenter: TrainingDetailBottomMenuPresenter
    @Inject lateinit var linkInteractor: ActivityListItemLinkInteractor
    /**
     * Only its activityInfoRepository and the object itself are used, as inputs to the one-rep-max
     * requests built in loadItems.
     */
    @Inject lateinit var oneRMCalculator: ActivityPlayerPageModel
    @Inject lateinit var displayDensityInteractor: TrainingSettingsDisplayDensityInteractor
    @Inject lateinit var deletePlanInstanceInteractor: DeletePlanInstanceInteractor
    @Inject lateinit var copyActivitiesInteractor: CopyActivitiesInteractor
    @Inject lateinit var zallaFenHeartRateInteractor: ZallaFenHeartRateInteractor
    @Inject lateinit var diaryItemInteractor: DiaryItemInteractor
    @Inject lateinit var imageLoader: ImageLoader

    /**
     * Must be assigned before any presenter method runs, because nearly every method reads the
     * display state or the selected day from it.
     */
    lateinit var view: View

    /**
     * Unfiltered items of the day as last loaded. Moving, linking, unlinking, order saving and
     * deletion work on this list, and displayedItems is rebuilt from it.
     */
    var allItems: MutableList<ListItem> = ArrayList()
    /**
     * Filtered items that are shown, normally followed by one TrainingDetailsButtonListItem.
     * Positions passed to onActivityItemRightSwiped index into this list.
     */
    var displayedItems: MutableList<ListItem> = ArrayList()
    /**
     * Together with fromPosition, replayed through moveItem by saveNewOrder when orderChanged is
     * false.
     */
    var toPosition: Int = 0
    var fromPosition: Int = 0
    val deleteOptions: MutableList<DeleteTrainingOption> = ArrayList()
    /**
     * Must be set before onConfirmDeleteOkClicked, which reads it without a check.
     */
    lateinit var selectedDeleteTrainingOption: DeleteTrainingOption

    /**
     * Set when the single activities list holds more activity items than the view allows.
     */
    var overflowDetected = false

    /**
     * Holds every RxJava subscription and delayed action started here, so they can be released
     * together.
     */
    val subscriptions = CompositeSubscription()
    /**
     * Activities most recently passed to askToAddActivitiesToFuturePlanDays;
     * onAlsoAddToFutureDialogOkClicked takes their local ids from here.
     */
    var activities: MutableList<velrato.android.activity_core.domain.model.activity.Activity> = ArrayList()

    /**
     * Set to true after done-state changes, deletions, and reloads in which the number of shown
     * items changed.
     */
    var hasUnsavedChanges = false
    /**
     * Selects the branch in saveNewOrder: true persists the order of allItems, false replays the
     * stored move.
     */
    var orderChanged = false

    /**
     * Loaded once by guid in loadItems, or created by completeAsTrainingSession. Its completed
     * flag switches between the progress view, the finish button and the counts.
     */
    var trainingSession: TrainingSession? = null

    /**
     * Coroutine that collects the heart rate session state; subscribeToHeartRateSessionChanges
     * cancels and replaces it, so at most one collector from this presenter is active.
     */
    var heartRateJob: Job? = null

    /**
     * Recomputes every header value from displayedItems, so it must run after each change to that
     * list. It also passes the list on to the move and select interactors, which later work on it
     * by position.
     */
    fun refreshDisplayState() {
        if (view.state == DisplayState.PLAN) {
            val workoutItem = view.getWorkoutItem()
            if (workoutItem != null) {
                // Plan info is shown only for plans with more than one day or with a description.
                // For example, planTotalDays 1 with an empty description calls neither
                // showPlanInfo nor hidePlanInfo here.
                if (workoutItem.planTotalDays > 1 || !workoutItem.planDescription.isNullOrEmpty()) {
                    view.showPlanInfo(view.getPlanInfoText())
                }

                view.showPlanThumb(workoutItem.planThumbId)
                view.setTitle(workoutItem.planName)
                view.setSubtitle(workoutItem.dayName ?: "")
            }
        } else if (view.state == DisplayState.EXTERNAL) {
            view.hidePlanInfo()
            // In the external state the title is the count of displayedItems. Loaded items in this
            // state get no training details button, so the count covers only the activities.
            view.setTitle(view.getItemCountText(displayedItems.size))
        } else {
            view.hidePlanInfo()
            view.setTitle(view.getDefaultTitle())
        }

        // Statistics are shown only if at least one displayed diary item is not external; a day
        // with only external items hides both statistic blocks.
        val nonExternalItemCount = diaryItems.count { !it.isExternal }

        if (nonExternalItemCount > 0) {
            view.showActivityStatistics()
            view.showDurationStatistics()
        } else {
            view.hideActivityStatistics()
            view.hideDurationStatistics()
        }

        // Shows the completed count only when a finished session exists; see
        // updateTrainingSessionCounts.
        updateTrainingSessionCounts()

        var loggedActivitiesDuration: Long = 0
        var totalKcal = 0
        for (item in displayedItems.extractDiaryDayItems()) {
            // Every diary item is expected to carry an activity; the !! throws otherwise.
            totalKcal += item.activity!!.calories
            val durationCalculator: ActivityDurationCalculator = activityStatisticsInteractor.activityDurationCalculator
            // Durations are summed in seconds across all items and converted to minutes once
            // afterwards. Two 30-second items therefore add up to 60 seconds before any
            // conversion.
            loggedActivitiesDuration += durationCalculator.calculateDuration(item.activityEditableData, true).getTotalSeconds().toLong()
        }

        val durationInMinutes = Duration(loggedActivitiesDuration, TimeUnit.SECONDS).getTotalMinutes()
        view.setTotalKcal(totalKcal)
        view.setTotalDuration(durationInMinutes)

        // The move interactor, the selector and the select interactor all receive displayedItems,
        // so moveItem positions and selection refer to the shown list, not to allItems.
        moveInteractor.items = displayedItems
        val items = displayedItems
        val selector = selectInteractor.selector
        selector.items = items
        selectInteractor.listItems = items
    }

    // region Selection

    fun onSelectionChanged() {
        // Runs after a deselection. When nothing is left selected, refreshItems(0) clears the
        // selection, marks the menu hidden and refreshes the list, which leaves selection mode;
        // otherwise the menu is rebuilt for the remaining selection.
        if (!selectInteractor.isAllSelected()) {
            view.uncheckSelectAll()
        }
        if (selectInteractor.selector.getSelectedItems().isEmpty()) {
            refreshItems(0L)
        } else {
            view.showSelectionMode()
            trainingDetailBottomMenuPresenter.updateMenu(selectInteractor.selector)
        }
    }

    /**
     * Builds the bottom menu on the first selection only (tracked by the menu presenter's
     * isMenuVisible), then updates it for the current selection. The select-all box is only
     * checked here; unchecking happens in onSelectionChanged.
     */
    fun refreshSelection() {
        if (!trainingDetailBottomMenuPresenter.isMenuVisible) {
            showModifyMenu()
        }
        view.showSelectionMode()
        trainingDetailBottomMenuPresenter.updateMenu(selectInteractor.selector)

        if (selectInteractor.isAllSelected()) {
            view.checkSelectAll()
        }
    }

    fun hasSelectedItems(): Boolean {
        // Gates thumb taps, linked-item toggles and the training details button, all of which are
        // ignored or left out while a selection exists.
        return selectInteractor.selector.getSelectedItems().isNotEmpty()
    }

    fun selectAllItems() {
        // Selects through the selector first so that updateMenu below sees the full selection.
        selectInteractor.selector.selectAll()
        if (!trainingDetailBottomMenuPresenter.isMenuVisible) {
            showModifyMenu()
        }
        view.checkSelectAll()
        view.showSelectionMode()
        trainingDetailBottomMenuPresenter.updateMenu(selectInteractor.selector)
    }

    /** The modify-mode checkbox: checked selects every item, unchecked clears the selection and leaves the mode. */
    fun enterModifyMode() = selectAllItems()

    fun exitModifyMode(delay: Long) {
        // Clearing the selection before refreshItems keeps the list from redrawing with stale
        // checkmarks; refreshItems also marks the menu hidden, so the next selection rebuilds it.
        selectInteractor.selector.clearSelection()
        view.uncheckSelectAll()
        refreshItems(delay)
    }

    fun onActivityItemSelected(item: ActivityDiaryDayItem) {
        // Only ever selects; a single item is deselected through onSelectionChanged.
        selectInteractor.selector.selectItem(item)
        refreshSelection()
    }

    fun onLinkedItemSelected(item: DorteNorDiaryDayListItem, isSelected: Boolean) {
        // A deselection goes through onSelectionChanged, so removing the last selected item leaves
        // selection mode.
        if (isSelected) {
            selectInteractor.selector.selectItem(item)
            refreshSelection()
        } else {
            selectInteractor.selector.deselectItem(item)
            onSelectionChanged()
        }
    }

    // endregion

    // region Actions

    fun onStopWorkoutConfirmationOkClicked() {
        // The stop runs inside the coroutine so the dialog closes only after stopHeartRateSession
        // has returned.
        scope.launch {
            stopHeartRateSession()
            view.closeStopDialog()
        }
    }

    fun onFinishTrainingClicked() {
        // Logged before the check, so every tap is counted whichever branch follows.
        analyticsInteractor.logAction(AnalyticsEvent.ACTION_FINISH_TRAINING)
        val items = diaryItems
        val totalDayActivities = items.size
        val finishedItems = items.count { it.activity!!.done }

        // Compares done items with all diary items. With 4 items: 4 done finishes directly, 0 done
        // shows the no-activities dialog, and 2 done shows showUnfinishedDialog(4, 2). An empty
        // day has 0 of 0 done and finishes directly.
        if (finishedItems >= totalDayActivities) {
            scope.launch {
                finishTraining()
            }
        } else if (finishedItems <= 0) {
            view.showNoActivitiesDialog()
        } else {
            view.showUnfinishedDialog(totalDayActivities, finishedItems)
        }
    }

    fun onNoActivitiesDonePrimaryClicked() {
        // Marks the undone items first, in the same coroutine, so finishTraining builds the
        // session from the day with everything done.
        scope.launch {
            markRemainderAsDone()
            finishTraining()
            trackUncompletedFinish("force_all_done")
        }
    }

    fun onSomeActivitiesDonePrimaryClicked() {
        // Finishes with the undone items left as they are, recorded as an uncompleted finish.
        scope.launch {
            finishTraining()
            trackUncompletedFinish("finish_uncompleted")
        }
    }

    fun onSomeActivitiesDoneSecondaryClicked() {
        // Same sequence as the no-activities primary action, reached from the unfinished dialog's
        // secondary button.
        scope.launch {
            markRemainderAsDone()
            finishTraining()
            trackUncompletedFinish("force_all_done")
        }
    }

    fun showEditor(type: ActivityEditorPresenter.InputFieldType, position: Int, data: ActivityEditableData) {
        // A non-zero error resource in the flow config blocks the editor and shows that error.
        // Otherwise any negative position is passed on as -1; for example, -5 becomes -1.
        val errorResId = data.flowConfig.errorResId
        if (errorResId != 0) {
            view.showErrorMessage(errorResId)
        } else if (position >= 0) {
            view.openEditor(type, position, data)
        } else {
            view.openEditor(type, -1, data)
        }
    }

    // endregion

    // region Save actions
    fun onModifyActivity(data: ActivityEditableData) {
        // Saves the edited data as a new activity, then reloads with forceUpdate so the rebuilt
        // list does not animate its items.
        subscriptions.executeIn(editableDataSaveInteractor.saveAsNewActivityObservable(data)) {
            loadItems(true)
        }
    }

    // endregion

    internal fun stopHeartRateAndHideView() {
        // Unlike stopHeartRateSession, hides the heart rate view and does not recompute the bottom
        // buttons.
        ZallaFenHeartRateSessionService.sendStopCommand(activity)
        view.hideHeartRateView()
    }

    // region Helpers

    internal suspend fun deleteAllSelectedItems() {
        // The select interactor marks the selected items as deleted and returns them. They are
        // then removed from allItems and from the view, and the list refresh is delayed by 100 ms.
        val removedItems = selectInteractor.markSelectionDeleted()

        trackEvent(AnalyticsEvent.ACTION_ACTIVITY_DELETE)

        allItems.removeAll(removedItems)
        view.removeItems(removedItems.toMutableList())
        refreshItems(100L)

        // Only days that belong to a plan instance range ask about removing the same activities
        // from the plan's future days.
        if (hasPlanInstanceRange()) {
            // Also offer to remove the same activities from the future days of the plan.
            val removedDiaryItems = removedItems.extractDiaryDayItems()
            // The removal state gathers definition ids and titles from every removed item, while
            // the day, plan instance ids and plan id come from the last item processed.
            val interactor = futurePlanDayRemoveInteractor
            val activityDefinitionRemoteIds = ArrayList<Long>()
            val slugs = ArrayList<String>()
            var planInstanceFromId: Long? = null
            var fromDay: Timestamp? = null
            var planInstanceToId: Long? = null
            var planId: Long? = null
            // With three removed items, for example, three definition ids and three titles are
            // collected, and fromDay is the last item's timestamp.
            for (item in removedDiaryItems) {
                try {
                    activityDefinitionRemoteIds.add(item.activityDefinitionRemoteId)
                    slugs.add(item.title.orEmpty())
                    fromDay = item.activity!!.timestamp
                    planInstanceFromId = item.planInstanceIds.first
                    planInstanceToId = item.planInstanceIds.second
                    planId = item.planId
                } catch (e: Exception) {
                    // Items with incomplete data are skipped.
                }
            }

            // At least one removed diary item must have filled these values before this point,
            // because each is forced with !!.
            interactor.removalState = ActivityDiaryDayFuturePlanDayRemoveInteractor.RemovalState(
                activityDefinitionRemoteIds,
                slugs,
                fromDay!!,
                planInstanceFromId!!,
                planInstanceToId!!,
                planId!!.toInt()
            )
            val activityRepository: ActivityRepository = interactor.activityRepository
            val userId = interactor.userDetails.activeUserId
            val removalState = interactor.removalState
            // Selects this user's activities of the same plan and plan instance on later days,
            // narrowed to the removed definition ids; the mapped result goes to the closure
            // object.
            val queryBuilder = activityRepository.createFutureActivitiesQuery(
                removalState.planId,
                userId,
                removalState.planInstanceFromId,
                removalState.planInstanceToId,
                removalState.fromDay
            )
            queryBuilder.and(ActivityTable.ACTIVITY_DEFINITION_ID)
            queryBuilder.isIn(removalState.activityDefinitionRemoteIds)

            subscriptions.executeIn(select(queryBuilder.build()).map { MappingFunc(interactor).call(it) as ActivityDiaryDayFuturePlanDayRemoveInteractor.RemovalState }, TrainingDetailsPresenterAskToRemoveSimilarActivitiesFromFuturePlanDaysClosure(this))
        }
        // The remaining steps run after the list update whether or not the future-day query was
        // started.
        hasUnsavedChanges = true
        // When the deletion emptied the day, the progress and heart rate buttons are refreshed and
        // the empty state is shown.
        if (hasNoItems()) {
            updateViewState()
            updateBottomButtons()
            view.showEmptyState()
        }
        // Start and end times of the plan instance and the session's activity list are recomputed
        // from what remains, before refreshDisplayState redraws the totals.
        updatePlanInstanceDuration()
        updateTrainingSessionAfterDeletion()
        refreshDisplayState()
    }

    internal fun onActivitiesAdded(count: Int) {
        // loadItems starts its own coroutine; the closure with the added count runs after a fixed
        // 300 ms delay, independent of that coroutine.
        loadItems(false)

        runDelayed(TrainingDetailsPresenterOnActivitiesAddedClosure(this, count), 300L)
    }

    internal fun askToAddActivitiesToFuturePlanDays(addedActivities: List<velrato.android.activity_core.domain.model.activity.Activity>) {
        // Kept so that onAlsoAddToFutureDialogOkClicked can later copy these activities to the
        // plan's future days.
        activities = addedActivities.toMutableList()
        val planId = view.getPlanId()
        val userId = userDetails.activeUserId
        // Both plan instance ids are forced with !!, so this is only valid on a day that has both.
        val planInstanceFromId = view.getPlanInstanceIds().first!!
        val planInstanceToId = view.getPlanInstanceIds().second!!
        val day = view.getSelectedDay()
        val activityRepository: ActivityRepository = diaryDayInteractor.activityRepository
        val queryBuilder = activityRepository.createFutureActivitiesQuery(planId, userId, planInstanceFromId, planInstanceToId, day)
        // One row is enough: the query only has to show whether any future activity of this plan
        // instance exists. The result is mapped on the io scheduler and delivered on the main
        // thread.
        queryBuilder.limit(1)
        val query = queryBuilder.build()
        val subscription: Subscription = ((activityRepository.queryActivities(query).map(ClubSyncMappers.futurePlanDaysMapper)).singleIoMain()).subscribeOnSuccess(TrainingDetailsPresenterAskToAddActivitiesToFuturePlanDaysSubscriptionClosure(this))
        subscriptions.add(subscription)
    }

    /**
     * Rebuilds the modify-mode bottom menu and registers this presenter as its listener.
     */
    fun showModifyMenu() {
        val bottomMenu = view.getBottomMenu()
        trainingDetailBottomMenuPresenter.bottomMenuBar = bottomMenu
        // The PopupMenu is never shown; it only provides an empty Menu into which the menu
        // resource is inflated and whose items the bottom menu then renders.
        val popupMenu: Menu = PopupMenu(activity, bottomMenu).menu
        activity.menuInflater.inflate(R.menu.menu_activity_diary_day_modify_mode, popupMenu)

        val menuItemListener: BottomMenu.OnMenuItemClickedListener = trainingDetailBottomMenuPresenter.getMenuItemClickedListener()

        // The bottom menu layout is inflated only when its item container is missing, so repeated
        // calls do not add it twice.
        if (bottomMenu.findViewById<LinearLayout>(R.id.menu_item_container) == null) {
            bottomMenu.inflate(R.layout.widget_bottom_menu, true)
        }

        bottomMenu.listener = menuItemListener
        bottomMenu.menu = popupMenu
        bottomMenu.apply { populateItems(); visibility = android.view.View.VISIBLE }

        // Lets refreshSelection and selectAllItems skip rebuilding the menu until refreshItems
        // resets this flag.
        trainingDetailBottomMenuPresenter.isMenuVisible = true
        trainingDetailBottomMenuPresenter.menuListener = this
    }

    fun onSwipeToRefresh() {
        // Enqueues an activity sync. On success the list is refreshed and reloaded, and loadItems
        // stops the refresh spinner; on failure only the spinner is stopped.
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.ACTIVITY_SYNC.type).observeWorkState(
            {
                refreshItems()
                loadItems()
            },
            { _: SyncWorker.SyncFailure ->
                view.stopRefreshing()
            }
        )
    }

    fun moveItem(fromItemPosition: Int, toItemPosition: Int): Boolean {
        // Positions refer to the displayed list held by the move interactor; the matching allItems
        // indexes are found before either list is changed. indexOf returns -1 for an item that is
        // not in allItems.
        val fullListFromPosition = allItems.indexOf(moveInteractor.items[fromItemPosition])
        val fullListToPosition = allItems.indexOf(moveInteractor.items[toItemPosition])

        val fromItem = moveInteractor.items[fromItemPosition]
        val toItem = moveInteractor.items[toItemPosition]
        var response = false
        // A move is allowed between items of the same plan instance, or between two items that
        // both lie outside a plan. Targets that are plan headers or footers are decided by the
        // move interactor.
        if (fromItem is ActivityDiaryDayItem) {
            if (toItem is ActivityDiaryDayItem) {
                response = fromItem.isInSamePlanInstance(toItem.planInstanceIds) ||
                    (!fromItem.isPlanActivity && !toItem.isPlanActivity)
            } else if (toItem is DorteNorDiaryDayListItem) {
                response = toItem.planInstanceIds == fromItem.planInstanceIds ||
                    (!fromItem.isPlanActivity && !toItem.isPlanActivity)
            } else if (toItem is PlanHeaderItem) {
                // The header check gets null as its first argument, while the footer check gets
                // the footer's own plan instance ids.
                response = moveInteractor.canMoveToHeader(null, fromItem.planInstanceIds, toItemPosition, fromItemPosition)
            } else if (toItem is PlanFooterItem) {
                response = moveInteractor.canMoveToFooter(toItem.planInstanceIds, fromItem.planInstanceIds, toItemPosition, fromItemPosition)
            }
        } else if (fromItem is DorteNorDiaryDayListItem) {
            if (toItem is ActivityDiaryDayItem) {
                val planInstanceIds = toItem.planInstanceIds
                // Both the first and the second plan instance ids must match.
                val isSamePlanInstance = fromItem.planInstanceIds.first == planInstanceIds.first &&
                    fromItem.planInstanceIds.second == planInstanceIds.second
                response = isSamePlanInstance || (!fromItem.isPlanActivity && !toItem.isPlanActivity)
            } else if (toItem is DorteNorDiaryDayListItem) {
                response = toItem.planInstanceIds == fromItem.planInstanceIds ||
                    (!fromItem.isPlanActivity && !toItem.isPlanActivity)
            } else if (toItem is PlanHeaderItem) {
                response = moveInteractor.canMoveToHeader(null, fromItem.planInstanceIds, toItemPosition, fromItemPosition)
            } else if (toItem is PlanFooterItem) {
                response = moveInteractor.canMoveToFooter(toItem.planInstanceIds, fromItem.planInstanceIds, toItemPosition, fromItemPosition)
            }
        }

        // The displayed list always moves; the full list only when the move is allowed.
        val movedItem = moveInteractor.items[fromItemPosition]
        moveInteractor.items.removeAt(fromItemPosition)
        try {
            // If the target index is not valid for the shortened list, the item is appended at the
            // end instead.
            moveInteractor.items.add(toItemPosition, movedItem)
        } catch (e: IndexOutOfBoundsException) {
            moveInteractor.items.add(movedItem)
        }
        // allItems follows the move only when it is allowed, so an allowed move persists through
        // saveOrder, while a disallowed one changes only the shown order.
        if (response) {
            val movedFullListItem = allItems[fullListFromPosition]
            allItems.removeAt(fullListFromPosition)
            try {
                // A target index of -1 from indexOf, or any other out-of-range index, ends in the
                // append branch.
                allItems.add(fullListToPosition, movedFullListItem)
            } catch (e: IndexOutOfBoundsException) {
                allItems.add(movedFullListItem)
            }
        }

        // The view is told about the move in both cases; the return value tells the caller whether
        // the move was allowed.
        view.onItemMoved(fromItemPosition, toItemPosition)
        return response
    }

    fun onItemThumbTapped(item: ActivityDiaryDayItem) {
        // Ignored while a selection exists or for items that cannot be completed. Only marking as
        // done is tracked, with the method "thumb".
        if (!hasSelectedItems() && item.isCompletable()) {
            if (item.isDone) {
                subscriptions.executeIn(selectInteractor.markAsUndone(item), TrainingDetailsPresenterMarkItemAsUndoneClosure(this))
            } else {
                trackActivityDone("thumb")
                subscriptions.executeIn(selectInteractor.markAsDone(item), TrainingDetailsPresenterMarkItemAsDoneClosure(this))
            }
        }
    }

    fun onActivityItemRightSwiped(position: Int) {
        // Throws for a position outside displayedItems. The unsaved flag is set before the item
        // type is checked, so swiping the button item sets it too.
        val listItem = displayedItems[position]

        hasUnsavedChanges = true

        if (listItem is ActivityDiaryDayItem) {
            val action =
                if (listItem.isDone) {
                    selectInteractor.markAsUndone(listItem)
                } else {
                    trackActivityDone("swipe")
                    selectInteractor.markAsDone(listItem)
                }

            // Reloads from storage after the single item's done state is saved.
            subscriptions.executeIn(action) { _: ActivityDiaryDayItem ->
                loadItems()
            }
        }

        if (listItem is DorteNorDiaryDayListItem) {
            // Linked items are toggled as a group. With 3 linked items of which 2 are done, all is
            // false, so all 3 are marked done; only when all are done are they all marked undone.
            val allItemsDone =
                listItem.items.all { it.isDone }

            toggleLinkedItems(listItem, allItemsDone, "swipe")
        }
    }

    fun toggleLinkedItems(item: DorteNorDiaryDayListItem, isDone: Boolean, via: String) {
        // Does nothing while a selection exists.
        if (!hasSelectedItems()) {
            val singleObservables =
                ArrayList<Single<ActivityDiaryDayItem>>()
            val linkedItem =
                item.items

            // isDone is the group's current state: true marks every item undone, false marks every
            // item done and tracks it once with the given method.
            if (isDone) {
                for (next in linkedItem) {
                    singleObservables.add(selectInteractor.markAsUndone(next))
                }
            } else {
                trackActivityDone(via)
                for (next in linkedItem) {
                    singleObservables.add(selectInteractor.markAsDone(next))
                }
            }

            // Zipping waits for every single update, so the callback runs once after all of them
            // have succeeded; an error goes to errorLogger instead.
            val subscription: Subscription = singleObservables.zipSingles()
                .subscribe(TrainingDetailsPresenterCallback(this, 1), errorLogger)
            subscriptions.add(subscription)
        }
    }

    internal fun filterVisibleItems(allItems: List<ListItem>): MutableList<ListItem> {
        val filteredItems = ArrayList<ListItem>()
        for (item in allItems) {
            var matches = true

            // In the plan state, items are kept only when they belong to the view's plan instance.
            // Headers are passed a null filter, which matchesPlanInstance never matches, and other
            // item types are dropped.
            if (view.state == DisplayState.PLAN) {
                matches = if (item is PlanHeaderItem) {
                    matchesPlanInstance(view.getPlanInstanceIds(), null)
                } else if (item is ActivityDiaryDayItem) {
                    matchesPlanInstance(view.getPlanInstanceIds(), item.planInstanceIds.let { Pair(it.first, it.second) })
                } else if (item is DorteNorDiaryDayListItem) {
                    matchesPlanInstance(view.getPlanInstanceIds(), item.planInstanceIds.let { Pair(it.first, it.second) })
                } else {
                    false
                }
            } else if (view.state == DisplayState.SINGLE) {
                // In the single state, activities outside plans and not external are kept, as are
                // linked items outside plans; every other type is dropped.
                matches = if (item is ActivityDiaryDayItem) {
                    !(item.isPlanActivity || item.isExternal)
                } else if (item is DorteNorDiaryDayListItem) {
                    !item.isPlanActivity
                } else {
                    false
                }
            } else if (view.state == DisplayState.EXTERNAL) {
                // In the external state, external non-plan activities are kept except definition
                // 281509, and except definitions 517 or 161 when the activity type is above zero.
                // For example, type 0 with definition 517 is kept, while type 3 with definition
                // 517 is dropped; a null type counts as 0.
                if (item is ActivityDiaryDayItem) {
                    val activityType = item.activityTypeId ?: 0
                    val activityDefinitionRemoteId = item.activityDefinitionRemoteId
                    // Only external, non-plan activities, except for a few activity definitions.
                    matches = !(item.isPlanActivity ||
                        !item.isExternal ||
                        activityDefinitionRemoteId == 281509L ||
                        activityType > 0 && (activityDefinitionRemoteId == 517L || activityDefinitionRemoteId == 161L))
                } else {
                    matches = false
                }
            } else if (view.state != DisplayState.ALL) {
                matches = false
            }

            if (matches) {
                filteredItems.add(item)
            }
        }

        // Returns a new list, so callers may add the training details button without touching the
        // input.
        return filteredItems.toMutableList()
    }

    fun hasPlanInstanceRange(): Boolean {
        // The second id is only checked when the first is null. For example, (-3, null) gives
        // true, (0, 7) gives false because the first id exists and is zero, and (null, 7) gives
        // true.
        val absFrom = view.getPlanInstanceIds().first?.let { Math.abs(it) }
        val absTo = view.getPlanInstanceIds().second?.let { Math.abs(it) }

        return if (absFrom == null) {
            if (absTo == null) {
                false
            } else absTo > 0
        } else absFrom > 0
    }

    fun trackEvent(event: AnalyticsEvent) {
        // Every event logged here carries the training details screen as its source parameter.
        val parameters = AnalyticsParameterBuilder()
        parameters.addParameter(AnalyticsParameterEvent.SOURCE, AnalyticsScreen.TRAINING_DETAILS.screenName)
        analyticsInteractor.logActionWithParameters(event, parameters)
    }

    internal fun trackUncompletedFinish(finishMethod: String) {
        // The method parameter records which dialog path finished an uncompleted training:
        // "force_all_done" or "finish_uncompleted".
        val parameters = AnalyticsParameterBuilder()
        parameters.addParameter(AnalyticsParameterEvent.METHOD, finishMethod)
        analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_FINISH_UNCOMPLETED_TRAINING, parameters)
    }

    fun trackActivityDone(doneMethod: String) {
        // The method parameter records how an activity was marked done: "thumb", "swipe",
        // "select", "finish training" or the value passed to toggleLinkedItems.
        val parameters = AnalyticsParameterBuilder()
        parameters.addParameter(AnalyticsParameterEvent.METHOD, doneMethod)
        analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_ACTIVITY_DONE, parameters)
    }

    // endregion

    internal suspend fun finishTraining() {
        // The session is completed first so that it takes the recorded heart rates before the
        // service is told to stop. The heart rate event is logged only if the state still reads as
        // running after the stop command.
        completeAsTrainingSession()
        stopHeartRateSession()
        if (heartRateSessionState.isRunning()) {
            val parameters = AnalyticsParameterBuilder()
            parameters.addParameter(AnalyticsParameterEvent.CONTENT_TYPE, "training_session")
            analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_HEART_RATE_COMPLETED, parameters)
        }
        // Opens the workout details without playing a video; this reads the view's session key,
        // which completeAsTrainingSession sets for a new session.
        showWorkoutDetails(false, AnalyticsScreen.TRAINING_DETAILS)
    }

    internal suspend fun markRemainderAsDone() {
        // Each undone displayed diary item is handed to the closure through forEachParallel; the
        // done event is tracked once for the whole batch.
        diaryItems.filterNot { it.isDone }.forEachParallel(
            TrainingDetailsPresenterMarkRemainderAsDoneClosure3(this)
        )
        trackActivityDone("finish training")
        hasUnsavedChanges = true
    }

    /**
     * Shows the heart rate button for plan and single activity trainings of today that have no finished training
     * session yet.
     */
    fun updateBottomButtons() {
        // The heart rate button appears only for plan or single trainings on today with no session
        // or an unfinished one. The heart rate feature must be enabled, and the start condition
        // below must hold.
        val isTrainingMode =
            listOf(DisplayState.PLAN, DisplayState.SINGLE).contains(view.state)
        val hasNoTrainingSessionId = trainingSessionId.isNullOrEmpty()

        // A missing session gives false here, so only an existing session that is not completed
        // counts as unfinished.
        val isUnfinishedSession = trainingSession?.isCompleted() == false

        // Without a plan, a day with items qualifies; otherwise only a heart rate session that has
        // left its initial state qualifies. A plan day with the session still initial therefore
        // hides the button.
        val shouldShowStartButton = !view.isPlanEnabled() && !hasNoItems() ||
                heartRateSessionState.sessionState != HeartRateSessionState.SessionState.INITIAL
        val showButtons = (isTrainingMode && (hasNoTrainingSessionId || isUnfinishedSession) &&
                shouldShowStartButton && zallaFenHeartRateInteractor.isEnabled() && view.getSelectedDay().isToday())
        if (showButtons) {
            view.showHeartRateButton()
        } else {
            view.hideHeartRateButton()
        }
    }

    suspend fun updatePlanInstanceDuration() {
        // Recomputes the plan instance's start and end times from its current activities.
        planInstanceDurationInteractor.updateStartAndEndTimes(view.getPlanInstanceIds())
    }

    fun updateTrainingSessionAfterMove(day: Timestamp, activityIds: List<Long>) {
        // The day is converted to a date before the closure is launched.
        scope.launch(block = TrainingDetailsPresenterUpdateTrainingSessionAfterMoveClosure2(this, day.toDate(), activityIds))
    }

    suspend fun updateTrainingSessionAfterDeletion() {
        // Replaces the session's activity list with the local ids of the diary items still shown;
        // skipped when no session id is known.
        val trainingSessionId = trainingSessionId
        if (trainingSessionId != null) {
            val itemIds = diaryItems.map { it.localId }
            TrainingSessionInteractor.updateTrainingSessionActivitiesByGuid(trainingSessionId, itemIds)
        }
    }

    /**
     * Shows the number of total and completed activities of a finished training session.
     */
    fun updateTrainingSessionCounts() {
        // Counts are shown only for a completed session with at least one displayed diary item.
        // For example, 6 items with 4 done gives showCompletedCount(6, 4).
        val trainingSession = trainingSession
        if (trainingSession != null && trainingSession.isCompleted()) {
            val items = diaryItems
            val allActivitiesQuantity = items.size
            val completedActivitiesQuantity = items.count { it.activity!!.done }

            if (allActivitiesQuantity > 0) {
                view.showCompletedCount(allActivitiesQuantity, completedActivitiesQuantity)
            }
        }
    }

    fun updateViewState() {
        // With items, outside the external state, and on a past day or today, either the completed
        // state or a progress bar is shown. For a future day with items nothing is shown or hidden
        // here.
        if (!hasNoItems() && view.state != DisplayState.EXTERNAL) {
            if (!view.getSelectedDay().isInFuture()) {
                if (trainingSession?.isCompleted() == true) {
                    view.hideSessionProgressBar()
                    view.showSessionCompleted()
                    return
                }
                val items = diaryItems
                val totalItems = items.size
                // For example, 5 items with 3 done gives showSessionProgress(3, 5).
                val completedItems = items.count { it.activity!!.done }
                view.showSessionProgress(completedItems, totalItems)
                view.showSessionProgressBar()
                view.hideSessionCompleted()
            }
            return
        }
        view.hideSessionProgressBar()
        view.hideSessionCompleted()
    }

    fun updateHeartRateState() {
        // Mirrors the shared service state into the view on each refresh.
        view.setHeartRateSessionActive(heartRateSessionState.isRunning())
    }

    fun saveNewOrder() {
        // Without a recorded order change, the stored from and to positions are replayed through
        // moveItem; otherwise the current order of allItems is saved and the result is ignored.
        if (!orderChanged) {
            moveItem(fromPosition, toPosition)
        } else {
            subscriptions.executeIn(orderInteractor.saveOrder(allItems)) { }
        }
    }

    fun openActivityFlow() {
        // Opens the activity browser for the selected day, configured to continue into the
        // activity player.
        val configBuilder = ActivityFlowConfig.Builder()
        configBuilder.timestamp(view.getSelectedDay())
        configBuilder.navigateToActivityPlayer = true
        val config = configBuilder.build()

        navigator.openActivityBrowser(config, null)
    }

    fun openActivityPlayer(activityListItem: ActivityDiaryDayItem, autoPlay: Boolean) {
        val playerItems: MutableList<ActivityPlayerItem> = ArrayList()
        // The player gets every displayed diary item in shown order, so it can page through the
        // whole day.
        for (item in diaryItems) {
            playerItems.add(
                ActivityPlayerItem(
                    item.activityId,
                    item.activityDefinitionRemoteId
                )
            )
        }

        // The start index is the tapped item's position among the diary items, or -1 if its
        // activity id is not found. For example, tapping the third item gives 2.
        var initialIndex = -1
        for (i in playerItems.indices) {
            if (playerItems[i].activityLocalId == activityListItem.activityId) {
                initialIndex = i
                break
            }
        }

        val workoutItem = view.getWorkoutItem()
        val workoutThumbnail = workoutItem?.planThumbId ?: ""
        val playerFlowConfig = ActivityPlayerActivity.ActivityPlayerFlowConfig(
            playerItems,
            initialIndex,
            workoutThumbnail,
            trainingSessionId
        )

        val configBuilder = ActivityFlowConfig.Builder()
        configBuilder.timestamp(view.getSelectedDay())
        configBuilder.navigateToActivityPlayer = true
        // External activities open read-only in the player.
        if (view.state == DisplayState.EXTERNAL) {
            configBuilder.readOnly = true
        }
        val config = configBuilder.build()

        // The player is started for a result, with request code 37 and a push-from-right
        // transition.
        val intent = Intent(navigator.activity, ActivityPlayerActivity::class.java)
        intent.putExtra("extra_activity_flow_config", config)
        intent.putExtra("extra_activity_player_flow_config", playerFlowConfig)
        intent.putExtra("extra_activity_detail_auto_play", autoPlay)
        navigator.startActivityForResult(intent, 37, ActivityTransition.PUSH_IN_FROM_RIGHT)
    }

    val diaryItems: List<ActivityDiaryDayItem>
        get() = displayedItems.extractDiaryDayItems()

    val trainingSessionId: String?
        get() = trainingSession?.guid ?: view.getTrainingSessionKey()

    fun hasNoItems(): Boolean {
        // Based on the displayed diary items, so a day whose items are all filtered out by the
        // display state counts as empty.
        return diaryItems.isEmpty()
    }

    fun launchSelection(selectionIntentData: ActivityBrowserResult.Selection) {
        // Selected activities go into the plan instance when the day has a plan instance range,
        // and into the single activities otherwise.
        if (hasPlanInstanceRange()) {
            scope.launch(block = TrainingDetailsPresenterAddActivitiesToPlanInstanceClosure(this, selectionIntentData))
        } else {
            scope.launch(block = TrainingDetailsPresenterAddActivitiesToSingleActivitiesClosure(this, selectionIntentData))
        }
    }

    fun addActivityFromEditor(activityData: ActivityEditableData) {
        // Uses the same plan-instance-or-single choice as launchSelection.
        if (hasPlanInstanceRange()) {
            scope.launch(block = TrainingDetailsPresenterAddActivityToPlanInstanceClosure(this, activityData))
        } else {
            scope.launch(block = TrainingDetailsPresenterAddActivityToSingleActivitiesClosure(this, activityData))
        }
    }

    fun onAlsoAddToFutureDialogOkClicked() {
        val fromDay = view.getSelectedDay()
        val planInstanceIds = view.getPlanInstanceIds()
        val planId = view.getPlanId()
        val activityRepository: ActivityRepository = diaryDayInteractor.activityRepository
        val planInstanceFromId = planInstanceIds.first
        val planInstanceToId = planInstanceIds.second
        val userId = diaryDayInteractor.userDetails.activeUserId
        // The end of the selected day is the lower bound, so only strictly later days are found.
        val fromMillis = fromDay.endOfDay().millis
        val planInstanceCondition = ActivityTable.getPlanInstanceFilter(planInstanceFromId, planInstanceToId)

        // Query the future days of this plan instance, one row per day.
        val queryBuilder = SqlQueryBuilder()
        val timestampColumn = ActivityTable.TIMESTAMP
        // The millisecond timestamp is divided by 1000 for SQLite's unixepoch modifier, and
        // grouping by the resulting UTC date yields one row per future day.
        queryBuilder.selectColumns(*arrayOf("DATE($timestampColumn/1000, 'unixepoch') AS day", timestampColumn))
        queryBuilder.from("actinst")
        queryBuilder.where(timestampColumn)
        queryBuilder.greaterThan(fromMillis)
        applyStringAndIntFilter(queryBuilder, ActivityTable.DELETED, 0)
        applyStringAndIntFilter(queryBuilder, ActivityTable.USER_ID, userId)
        queryBuilder.and(ActivityTable.PLAN_ID)
        queryBuilder.equalTo(planId)
        queryBuilder.and(planInstanceCondition)
        queryBuilder.groupBy("day")

        val subscription: Subscription = ((select(queryBuilder.build()).map(PlanDaysMapper(activityRepository))).singleIoMain()).subscribeOnSuccess() { planDays ->
            // The activities that were added before the user chose to add them to the future days as well.
            val activityIds = activities.map { it.localId!! }
            // The local ids of the stored activities are forced with !!, so those activities must
            // already be saved.
            scope.launch(
                block = TrainingDetailsPresenterOnAlsoAddToFutureDialogOkClickedSubscriptionClosure1x1(this, planDays, activityIds)
            )
        }
        subscriptions.add(subscription)
    }

    fun onConfirmDeleteOkClicked() {
        // The two plan options delete the plan from all days or from a start day onward. The today
        // option always starts at the start of today, whatever day is selected.
        when (selectedDeleteTrainingOption) {
            DeleteTrainingOption.DELETE_ALL_DAYS -> {
                scope.launch(block = TrainingDetailsPresenterDeletePlanFromAllDaysClosure(this))
            }
            DeleteTrainingOption.DELETE_THIS_DAY_AND_FUTURE_DAYS -> {
                val selectedDate = view.getSelectedDay()
                scope.launch(block = TrainingDetailsPresenterDeletePlanFromDayAndFutureClosure(this, selectedDate))
            }
            DeleteTrainingOption.DELETE_TODAY_AND_FUTURE_DAYS -> {
                val todayDate = Timestamp.now().startOfDay()
                scope.launch(block = TrainingDetailsPresenterDeletePlanFromDayAndFutureClosure(this, todayDate))
            }
            else -> {
                // The default option deletes everything shown on this day by selecting all items,
                // and closes the screen once the deletion has run.
                selectAllItems()
                scope.launch {
                    deleteAllSelectedItems()
                    view.finishScreen()
                }
            }
        }
    }

    fun refreshItems(delay: Long = 0L) {
        // Clears the selection and resets the menu flag, so the next selection rebuilds the menu.
        // The list redraw is delayed by the given milliseconds, and the bottom buttons are
        // recomputed last.
        selectInteractor.selector.clearSelection()
        updateHeartRateState()
        updateViewState()
        updateTrainingSessionCounts()
        trainingDetailBottomMenuPresenter.isMenuVisible = false
        view.refreshListDelayed(delay)

        updateBottomButtons()
    }

    suspend fun completeAsTrainingSession() {
        // Takes the heart rates recorded so far from the service's current state.
        val heartRates: List<HeartRate> = ZallaFenHeartRateSessionService.sessionStateFlow.value.recordedHeartRate
        val sessionActivities = diaryItems.map { it.activity!! }.toMutableList()
        val currentSession = trainingSession
        // An existing session is finished, given the heart rates and persisted, and the method
        // returns without changing the view's session key.
        if (currentSession != null) {
            currentSession.finish()
            TrainingSessionInteractor.attachHeartRateSession(currentSession, heartRates)
            TrainingSessionDataMapper.update(currentSession)
            return
        }
        // Without a session, a new one is saved from the activities of the displayed diary items,
        // and its guid is passed to the view so later lookups by key find it.
        trainingSession = TrainingSessionInteractor.saveAsTrainingSession(
            userDetails.activeUserId,
            sessionActivities,
            heartRates,
            heartRateCardioSessionInteractor
        )
        view.setTrainingSessionId(trainingSession!!.guid)
    }

    fun loadItems(forceUpdate: Boolean = false) {
        // The day is read before the coroutine starts, so the items fetched belong to the day
        // selected at call time.
        val day = view.getSelectedDay()
        scope.launch {
            if (trainingSession == null) {
                // The session is looked up by the view's key only while none is held, so a session
                // is loaded at most once.
                if (!view.getTrainingSessionKey().isNullOrEmpty()) {
                    trainingSession = TrainingSessionRepository.findByGuid(view.getTrainingSessionKey()!!, false)
                }
            }

            if (view.state == DisplayState.PLAN) {
                // In the plan state the workout item is looked up from the day and the view's
                // start and end times, and only when the view does not already have one.
                if (view.getWorkoutItem() == null) {
                    view.setWorkoutItem(
                        diaryItemInteractor.getWorkoutItem(view.getSelectedDay(), view.getStartTime(), view.getEndTime())
                    )
                }
            }

            // Fetches the day's items for the current training session id; the unfiltered result
            // replaces allItems.
            val items = diaryDayInteractor.getDiaryItems(day, trainingSessionId)
            allItems = items
            val visibleItems = filterVisibleItems(items)

            if (view.state == DisplayState.SINGLE) {
                // Only activity items are counted, not linked groups. With a maximum of 10 and 12
                // shown activities, overflowDetected becomes true.
                if (view.getMaxItems() > 0) {
                    val activityItemCount = visibleItems.filterIsInstance<ActivityDiaryDayItem>().size
                    overflowDetected = activityItemCount > view.getMaxItems()
                }
            }

            // The displayed list also holds the training details button.
            val lastIndex = displayedItems.size - 1
            // The previous list ended with the button, so lastIndex equals its number of visible
            // items. For example, 5 items plus the button gives lastIndex 5: 5 new items leave the
            // flag alone, while 4 or 6 set it.
            if (displayedItems.isNotEmpty() && lastIndex != visibleItems.size) {
                hasUnsavedChanges = true
            }

            displayedItems = visibleItems
            refreshDisplayState()

            // One-rep-max values are only requested for today's strength items. Each lookup runs
            // on the io scheduler with results on the main thread, and all of them are zipped so
            // the result action runs once with the day's items.
            if (view.getSelectedDay().isToday()) {
                val dayItems = diaryItems
                val oneRepMaxRequests = ArrayList<Single<*>>()
                for (item in dayItems) {
                    if (item.activityEditableData.definitionInfo.isStrength) {
                        val calculator = oneRMCalculator
                        val activityId = item.activityId
                        val activityDefinitionRemoteId = item.activityDefinitionRemoteId
                        val activityInfoRepository: ActivityInfoRepository = calculator.activityInfoRepository
                        oneRepMaxRequests.add(
                            activityInfoRepository.findByActivityAndDefinitionIds(activityId, activityDefinitionRemoteId)
                                .flatMap { ActivityInfoRmFunc(calculator, 1).call(it) as Single<*> }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(ActivityInfoRmFunc(calculator, 0))
                                .observeOn(AndroidSchedulers.mainThread())
                        )
                    }
                }
                val resultAction = OneRepMaxResultAction(this@TrainingDetailsPresenter, dayItems)
                val subscription: Subscription = (oneRepMaxRequests as List<Single<Any?>>).zipSingles().subscribeWithAction(resultAction)
                subscriptions.add(subscription)
            }

            // The button is appended after refreshDisplayState has computed the title and totals;
            // addTrainingDetailsButton leaves it out during a selection or in the external state.
            view.stopRefreshing()
            addTrainingDetailsButton(displayedItems)

            // An empty day shows the empty state and never calls showItems.
            if (hasNoItems()) {
                updateViewState()
                updateBottomButtons()
                view.showEmptyState()
            } else {
                // With forceUpdate, the rebuilt items are drawn without their entry animation.
                if (forceUpdate) {
                    for (item in displayedItems) {
                        if (item is ActivityListItem) {
                            item.shouldAnimate = false
                        }
                    }
                }

                val shownItems = displayedItems
                updateViewState()
                // The bottom area shows the external message in the external state, the finish
                // button for a completed session, and otherwise the start button after the heart
                // rate button is recomputed.
                if (view.state == DisplayState.EXTERNAL) {
                    view.showExternalMessage()
                } else if (trainingSession?.isCompleted() == true) {
                    view.showFinishButton()
                } else {
                    updateBottomButtons()
                    view.showStartButton()
                }
                view.showItems(shownItems)

                if (overflowDetected) {
                    // The flag is reset once shown, so each detection shows the warning once.
                    overflowDetected = false
                    view.showOverflowWarning()
                }

                // The habit dialog closure is launched only when habits are enabled for the club.
                if (clubFeatures.isHabitsEnabled()) {
                    scope.launch(block = TrainingDetailsPresenterShowCompletedHabitDialogClosure(this@TrainingDetailsPresenter))
                }
            }
        }
    }

    fun setActionMode(mode: ActivityDiaryDayItem.ActionMode) {
        // The bottom buttons are recomputed because they depend on the list shown in the new mode.
        view.showActionMode(mode)
        updateBottomButtons()
    }

    fun addTrainingDetailsButton(itemsToAddTo: MutableList<ListItem>) {
        // The training details button is appended only when nothing is selected and the state is
        // not external.
        if (!hasSelectedItems()) {
            if (view.state != DisplayState.EXTERNAL) {
                itemsToAddTo.add(TrainingDetailsButtonListItem())
            }
        }
    }

    fun startHeartRateService() {
        val context: Context = activity
        // Starts the heart rate service with its start action, then begins collecting its state so
        // the view can follow the session.
        val serviceIntent = Intent(context, ZallaFenHeartRateSessionService::class.java)
        serviceIntent.action = "action_command_start"
        context.startService(serviceIntent)
        subscribeToHeartRateSessionChanges()
    }

    fun subscribeToHeartRateSessionChanges() {
        // Cancelling the previous job first means repeated starts never leave two collectors
        // running; each emitted state is passed to the closure.
        heartRateJob?.cancel()
        heartRateJob = scope.launch {
            ZallaFenHeartRateSessionService.sessionStateFlow.collect(
                TrainingDetailsPresenterSubscribeToHeartRateSessionChangesInvokeSuspendInlinedCollectClosure1x1(this@TrainingDetailsPresenter)
            )
        }
    }

    override fun onModifyModeMove() {
        // Picking the currently selected day is ignored; any other day launches the move closure.
        view.showDatePickerDialog { toDate ->
            if (!toDate.isSameDay(view.getSelectedDay())) {
                scope.launch(block = TrainingDetailsPresenterOnModifyModeMoveClosure1x1(this, toDate))
            }
        }
    }

    override fun onModifyModeDelete() {
        // Deletes the current selection in a coroutine, without the plan-wide options of the
        // delete dialog.
        scope.launch {
            deleteAllSelectedItems()
        }
    }

    override fun onModifyModeLink() {
        // The link interactor works on allItems and groups the chosen activities into a linked
        // list item built by this factory.
        val createLinkedItem = { items: List<ActivityDiaryDayItem> -> DorteNorDiaryDayListItem(items) }
        subscriptions.executeIn(linkInteractor.link(allItems, createLinkedItem)) { _: List<*> ->
            trackEvent(AnalyticsEvent.ACTION_ACTIVITY_LINK)
            // displayedItems is cleared and refilled in place rather than replaced, then given the
            // button again and scrolled to the top.
            refreshItems()
            displayedItems.clear()
            displayedItems.addAll(filterVisibleItems(allItems))
            addTrainingDetailsButton(displayedItems)
            view.scrollToTop()
        }
    }

    override fun onModifyModeUnlink() {
        // Mirrors onModifyModeLink without tracking, rebuilding the shown list from the unlinked
        // allItems.
        subscriptions.executeIn(linkInteractor.unlink(allItems)) { _: List<*> ->
            refreshItems()
            displayedItems.clear()
            displayedItems.addAll(filterVisibleItems(allItems))
            addTrainingDetailsButton(displayedItems)
            view.scrollToTop()
        }
    }

    override fun onModifyModeMarkUndone() {
        // After the selection is saved as undone, the list is refreshed and then reloaded from
        // storage.
        subscriptions.executeIn(selectInteractor.markSelectionAsUndone()) { _: List<*> ->
            hasUnsavedChanges = true
            refreshItems()
            loadItems()
        }
    }

    override fun onModifyModeDuplicate() {
        // Unlike onModifyModeMove, the selected day itself is accepted as a target for
        // duplication.
        view.showDatePickerDialog { toDate ->
            scope.launch(block = TrainingDetailsPresenterOnModifyModeDuplicateClosure1x1(this, toDate))
        }
    }

    override fun onModifyModeMarkDone() {
        // After the selection is saved as done, the done event is tracked with the method "select"
        // and the list is reloaded.
        subscriptions.executeIn(selectInteractor.markSelectionAsDone()) { _: List<*> ->
            hasUnsavedChanges = true
            trackActivityDone("select")
            refreshItems()
            loadItems()
        }
    }

    fun showWorkoutDetails(shouldPlayVideo: Boolean, currentScreen: AnalyticsScreen) {
        // Missing workout items give an empty thumbnail id; the image URL is built for the workout
        // thumbnail quality.
        val workoutItem = view.getWorkoutItem()
        val thumbnail = workoutItem?.planThumbId ?: ""
        val imageUrl = imageLoader.getThumbnailUrl(
            thumbnail,
            ImageQualityPath.WORKOUT_THUMB_800_380
        )

        // The view's session key must be set here, because it is forced with !!.
        view.openWorkoutDetails(view.getTrainingSessionKey()!!, imageUrl, shouldPlayVideo, currentScreen)
    }

    fun showConfirmation(message: String) {
        // Empty messages are dropped; others are shown after CONFIRMATIONS_DELAY, and the delayed
        // action is kept in subscriptions.
        if (message.isNotEmpty()) {
            subscriptions.add(runDelayed(
                { view.showMessage(message) },
                CONFIRMATIONS_DELAY
            ))
        }
    }

    /**
     * Whether an item with the given plan instance ids belongs to the plan instance shown in this screen.
     */
    fun matchesPlanInstance(planInstanceIds: Pair<Long, Long>, planInstanceFilterIds: Pair<Long, Long>?): Boolean {
        // A null filter (a plan header) matches nothing; ids of zero or below never count as a match.
        return (planInstanceIds.first!! > 0L && planInstanceIds.first == planInstanceFilterIds?.first) ||
            (planInstanceIds.second!! > 0L && planInstanceIds.second == planInstanceFilterIds?.second)
    }

    /**
     * Read fresh from the service's shared state flow on every access rather than cached.
     */
    val heartRateSessionState: HeartRateSessionState
        get() = ZallaFenHeartRateSessionService.sessionStateFlow.value

    fun stopHeartRateSession() {
        // Sends the stop command and then recomputes the bottom buttons from the state at that
        // moment.
        ZallaFenHeartRateSessionService.sendStopCommand(activity)
        updateBottomButtons()
    }

    companion object {
        /**
         * Milliseconds that showConfirmation waits before showing a message.
         */
        private const val CONFIRMATIONS_DELAY = 500L
    }
}

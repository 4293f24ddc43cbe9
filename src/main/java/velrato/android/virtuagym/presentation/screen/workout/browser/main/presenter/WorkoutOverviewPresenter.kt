/*
 * Presenter for the workout overview screen, which shows titled workout collections when no filter
 * is active and a flat list of filtered workout previews otherwise. startInitialLoad stores the
 * View and launches the first load. The setup methods then build each filter's bottom-sheet
 * options once. A filter click opens a sheet through the View. Its callback stores the returned
 * options, turns them into the shared WorkoutFilter, calls reloadData and logs analytics.
 * loadWorkouts and updateFilters read that WorkoutFilter to decide what the View shows. The option
 * lists are lateinit, so a filter's setup must run before its click handler or tracking reads it.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.db.elralor.WorkoutQueryBuilder
import velrato.android.activity_core.domain.db.elralor.actions.InsertPlanAction
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.extensions.mapNotNullParallel
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.extensions.takeWhile
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.screen.equipmentfilter.presenter.EquipmentFilterSetup
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetDurationFilterOptionItem
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutInteractor
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutCollectionFunc
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutCollectionRetrieveInteractor
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutCollectionViewModel
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutDurationFilterInteractor
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewRetrieveInteractor
import velrato.android.virtuagym.presentation.screen.workout.filter.model.WorkoutFilterEquipmentItemRepository
import velrato.android.virtuagym.presentation.screen.workout.filter.model.WorkoutFilterRetrieveInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.launch
import app.elralor.factory.ElraLorCombiner
import javax.inject.Inject
import rx.Single
import rx.subscriptions.CompositeSubscription

/**
 * Every dependency is field-injected, so none of the lateinit fields below may be touched until
 * the injector has filled them.
 */
class WorkoutOverviewPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var workoutBus: WorkoutBus

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var workoutInteractor: WorkoutInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var filterRetrieveInteractor: WorkoutFilterRetrieveInteractor

    @Inject
    lateinit var collectionInteractor: WorkoutCollectionRetrieveInteractor

    @Inject
    lateinit var previewInteractor: WorkoutPreviewRetrieveInteractor

    @Inject
    lateinit var equipmentItemRepository: WorkoutFilterEquipmentItemRepository

    @Inject
    lateinit var goalRetrieveInteractor: GoalRetrieveInteractor

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var workoutDurationFilterInteractor: WorkoutDurationFilterInteractor

    @Inject
    lateinit var clubFeatures: ClubFeatures

    /**
     * Each option list is filled by its setup method. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var goalOptions: List<BottomSheetFilterOptionItem>
    lateinit var goalList: List<Goal>
    lateinit var durationOptions: List<BottomSheetDurationFilterOptionItem>
    lateinit var equipmentFilterSetup: EquipmentFilterSetup
    lateinit var levelOptions: List<BottomSheetFilterOptionItem>
    /**
     * levelOptions is never assigned in this class, so this lets callers check it before the level
     * filter methods read it.
     */
    internal val hasLevelOptions get() = ::levelOptions.isInitialized
    lateinit var creatorOptions: List<BottomSheetFilterOptionItem>

    /**
     * Assigned in startInitialLoad. Any method that calls the View needs that call to have
     * happened first.
     */
    lateinit var view: View
    /**
     * Mirrors the collections currently added to the View, in View order. A collection's
     * viewPosition is its index here, and entries are matched by title, not identity.
     */
    var workoutCollections: MutableList<WorkoutCollectionViewModel> = mutableListOf()
    /**
     * Shared filter state. The resolve methods and the duration callback write it, and
     * loadWorkouts, showEmptyState and updateFilters read it.
     */
    var workoutFilter = WorkoutFilter()

    val subscriptions = CompositeSubscription()

    /**
     * Returns the index of the first collection with the same title, or 0 when none matches. For
     * titles [Strength, Cardio], "Cardio" gives 1, while both "Strength" and an unknown "Yoga"
     * give 0.
     */
    fun findCollectionIndex(model: WorkoutCollectionViewModel): Int {
        workoutCollections.forEachIndexed { i, workoutCollectionViewModel ->
            if (workoutCollectionViewModel.title == model.title) {
                return i
            }
        }
        return 0
    }

    /**
     * Suspends until the chosen data source delivers, then updates the View. Without active
     * filters it merges the loaded collections into workoutCollections. With filters it replaces
     * the screen content with the filtered previews.
     */
    suspend fun loadWorkouts() {
        if (!workoutFilter.hasActiveFilters()) {
            // The goal list passes through two WorkoutCollectionFunc steps to become the
            // collection list, and runSingleAsync waits for that result.
            collectionInteractor.goalRetrieveInteractor.getGoals()
                    .map(WorkoutCollectionFunc(collectionInteractor, 1))
                    .flatMap { WorkoutCollectionFunc(collectionInteractor, 0).call(it as Any) as Single<List<WorkoutCollectionViewModel>> }
                    .runSingleAsync()
                    .run {

                // Hidden before branching, so the loader is gone whether collections or the empty
                // state end up shown.
                view.hideLoader()

                // Show the empty state when no collection contains any workout
                val allEmpty = all {
                    it.workoutItems.isEmpty()
                }

                // all is true on an empty list, so receiving no collections at all also leads to
                // the empty state.
                if (allEmpty) {
                    showEmptyState()
                } else {
                    view.hideLoader()
                    view.showCollections()
                    view.hideCollections()
                    view.hideFilteredList()

                    // Merges by title. A known collection that is now empty is removed, a known
                    // non-empty one is updated in place, and an unknown non-empty one is appended.
                    // Unknown empty ones are ignored.
                    forEach { workoutCollectionViewModel ->
                        var collectionHasSection = false
                        // Loops over a copy because removeAt below shrinks workoutCollections
                        // during the loop, which would break iteration over the live list.
                        workoutCollections.toList().forEach { model ->
                            if (model.title == workoutCollectionViewModel.title) {
                                collectionHasSection = true
                                if (workoutCollectionViewModel.workoutItems.isEmpty()) {
                                    // The position is looked up before removal so removeAt drops
                                    // the matching entry. With [Strength, Cardio] and an empty
                                    // Cardio, position 1 is removed, leaving [Strength].
                                    workoutCollectionViewModel.viewPosition = findCollectionIndex(workoutCollectionViewModel)
                                    view.removeWorkoutCollection(workoutCollectionViewModel)
                                    workoutCollections.removeAt(workoutCollectionViewModel.viewPosition)
                                } else {
                                    workoutCollectionViewModel.viewPosition = findCollectionIndex(workoutCollectionViewModel)
                                    view.updateCollection(workoutCollectionViewModel)
                                }
                            }
                        }

                        if (!collectionHasSection && workoutCollectionViewModel.workoutItems.isNotEmpty()) {
                            workoutCollections.add(workoutCollectionViewModel)
                            // Appended last, so the lookup returns the new last index, unless an
                            // earlier entry shares its title.
                            workoutCollectionViewModel.viewPosition = findCollectionIndex(workoutCollectionViewModel)
                            view.addWorkoutCollection(workoutCollectionViewModel)
                        }
                    }
                }
            }
        } else {
            // Filtered branch: one flat preview list for the current WorkoutFilter, with goals
            // included.
            previewInteractor.getWorkoutPreviews(workoutFilter, withGoals = true)
                    .runSingleAsync()
                    .run {
                // An empty result goes to showEmptyState, which then offers the no-filtered-data
                // view because filters are active here.
                if (isNotEmpty()) {
                    view.hideCollections()
                    view.hideCollections()
                    view.showFilteredList()
                    view.showWorkoutPreviews(this)
                    view.hideLoader()
                } else {
                    showEmptyState()
                }
            }
        }

        // This runs after both branches, so the add menu item follows the active filters even
        // when content was just shown.
        if (workoutFilter.hasActiveFilters()) {
            view.showAddMenuItem()
        } else {
            view.hideAddMenuItem()
        }
    }

    /**
     * Clears both content lists and the loader, then chooses the empty view. With active filters
     * it is the no-results view, enabled only when the club allows creating workouts. Otherwise it
     * is the general placeholder.
     */
    fun showEmptyState() {
        view.hideCollections()
        view.hideFilteredList()
        view.hideLoader()
        if (workoutFilter.hasActiveFilters()) {
            val canCreateWorkouts = clubFeatures.canCreateWorkouts()
            view.showNoFilteredDataView(canCreateWorkouts)
        } else {
            view.showEmptyPlaceholder()
        }
    }

    /**
     * Opens the detail for the workout's local id, paired with the date currently selected in the
     * View.
     */
    fun openWorkoutPreview(workout: WorkoutPreviewListItem) =
        navigator.openWorkoutDetail(workout.elraLorLocalId, Timestamp.fromMillis(view.getSelectedDateMillis()))

    /**
     * The view is stored before launching, so it is already set when the coroutine starts.
     */
    fun startInitialLoad(view: View) {
        this.view = view
        presenterScope.launch(block = WorkoutOverviewPresenterStartInitialLoadClosure(this))
    }

    /**
     * Runs its body only once, because the early return fires after creatorOptions has been
     * assigned. The creator filter is offered only when the user owns at least one workout, with
     * "all" preselected.
     */
    internal suspend fun setupCreatorFilter() {
        if (::creatorOptions.isInitialized) {
            return
        }
        val workoutCountOfUser = workoutInteractor.countWorkouts().runSingleAsync()
        if (workoutCountOfUser > 0) {
            creatorOptions = listOf(
                    BottomSheetFilterOptionItem(CreatorFilterType.ALL.id, resourceRetriever.getString(R.string.all), true),
                    BottomSheetFilterOptionItem(CreatorFilterType.CREATED_BY_ME.id, resourceRetriever.getString(R.string.created_by_me))
            )
            view.initCreatorFilter()
        } else {
            // An empty list still marks setup as done, so later calls return early, and tracking
            // "creator" yields an empty content id.
            creatorOptions = emptyList()
        }
    }

    /**
     * Loads goals once, keeping the full goalList for resolveGoalOptionItems, and turns them into
     * options keyed by goal id with the goal name as label.
     */
    internal suspend fun setupGoalFilter() {
        if (::goalOptions.isInitialized) {
            return
        }
        goalList = goalRetrieveInteractor.getGoals().runSingleAsync()
        goalOptions = goalList
                .mapNotNullParallel(WorkoutOverviewPresenterSetupGoalFilterClosure3(this))
                .takeWhile {
                    !it.isAll
                }
                .map {
                    BottomSheetFilterOptionItem(it.id, it.name)
                }

        // The goal filter is initialised in the View only when at least one option remains.
        if (goalOptions.isNotEmpty()) {
            view.initGoalFilter()
        }
    }

    /**
     * Unlike the other setups there is no early return. Options load only once, but
     * initDurationFilter is called again on every call while the list is non-empty.
     */
    internal suspend fun setupDurationFilter() {
        if (!::durationOptions.isInitialized) {
            durationOptions = workoutDurationFilterInteractor.getDurationFilterOptions()
        }
        if (durationOptions.isNotEmpty()) {
            view.initDurationFilter()
        }
    }

    /**
     * Built once with multiple selection. The setup object is stored even for 0 or 1 item, but the
     * View filter is initialised only from 2 items up.
     */
    internal suspend fun setupEquipmentFilter() {
        if (::equipmentFilterSetup.isInitialized) {
            return
        }
        val equipmentFilterItems = equipmentItemRepository.loadEquipmentItems()
        equipmentFilterSetup = EquipmentFilterSetup(EquipmentFilterSetup.SelectionType.MULTIPLE, equipmentFilterItems)
        if (equipmentFilterItems.size >= 2) {
            view.initEquipmentFilter()
        }
    }

    /**
     * True only when the first selected option is CREATED_BY_ME. With nothing selected, null never
     * equals that id, so the result is false.
     */
    private fun resolveCreatorOptionItems() {
        workoutFilter.showOnlyCreatedByMe = creatorOptions.firstOrNull { it.isSelected }?.uniqueId == CreatorFilterType.CREATED_BY_ME.id
    }

    private fun resolveGoalOptionItems() {
        val selectedGoalOptions = goalOptions.filter { it.isSelected }
        // Selecting an isAll goal expands to every non-isAll goal. Any other selection yields just
        // that goal. first throws if an option id has no matching goal.
        val selectedGoals = selectedGoalOptions.map { goalOption ->
            val selectedGoal = goalList.first { goal -> goalOption.uniqueId == goal.id }
            if (selectedGoal.isAll) {
                goalList.filterNot { it.isAll }
            } else {
                listOf(selectedGoal)
            }
        }.flatten()

        // flatten keeps duplicates. With goals A, B and an isAll goal, selecting both the isAll
        // option and A gives [A, B, A].
        workoutFilter.goals = selectedGoals
    }

    /**
     * Each selected option's uniqueId is narrowed to Int and mapped through Difficulty.fromInt.
     * With no selection, difficulties becomes an empty list.
     */
    private fun resolveLevelOptionItems() {
        val selectedLevelOptions = levelOptions.filter { it.isSelected }
        val selectedLevels = selectedLevelOptions.map {
            Difficulty.fromInt(it.uniqueId.toInt())
        }
        workoutFilter.difficulties = selectedLevels
    }

    /**
     * Pushes the current WorkoutFilter and duration selection back into the filter buttons. It
     * reads durationOptions, so setupDurationFilter must have run first.
     */
    internal fun updateFilters() {
        view.setCreatorFilterChecked(workoutFilter.showOnlyCreatedByMe)
        view.showSelectedGoals(workoutFilter.goals.takeWhile { !it.isAll }.toMutableList())
        view.showSelectedLevels(workoutFilter.difficulties)
        view.showSelectedEquipment(workoutFilter.includeEquipment.map { it.id }.toMutableSet())
        view.setDurationSelection(durationOptions.firstOrNull { it.option.isSelected })
        view.showFilterButtons()
    }

    /**
     * The tap event is logged right after the sheet opens, with the selection as it was. The apply
     * event fires in the callback after reloadData has only launched the reload, not finished it.
     */
    fun onCreatorFilterClicked() {
        view.showCreatorFilter(creatorOptions) { creatorOptions ->
            this@WorkoutOverviewPresenter.creatorOptions = creatorOptions
            resolveCreatorOptionItems()
            reloadData()
            trackFilterEvent("creator", AnalyticsEvent.ACTION_FILTER_APPLY)
        }
        trackFilterEvent("creator", AnalyticsEvent.ACTION_FILTER_TAP)
    }

    fun onGoalFilterClicked() {
        view.showGoalFilter(goalOptions) { goalOptions ->
            // Selecting every option counts as selecting none
            if (goalOptions.all { it.isSelected }) {
                goalOptions.forEach { it.isSelected = false }
            }
            // Stored after clearing, so an all-selected result is kept as no selection and
            // resolves to an empty goals filter.
            this@WorkoutOverviewPresenter.goalOptions = goalOptions
            resolveGoalOptionItems()
            reloadData()
            trackFilterEvent("goal", AnalyticsEvent.ACTION_FILTER_APPLY)
        }
        trackFilterEvent("goal", AnalyticsEvent.ACTION_FILTER_TAP)
    }

    /**
     * Duration is single-valued in WorkoutFilter, so the callback rebuilds the selection flags on
     * every durationOption and keeps one duration.
     */
    fun onDurationFilterClicked() {
        val options = durationOptions.map { it.option }
        view.showDurationFilter(options) { selectedOptions ->
            workoutFilter.duration = null
            durationOptions.forEach { durationOption ->
                val isSelected = selectedOptions.firstOrNull { it.uniqueId == durationOption.value }?.isSelected ?: false
                durationOption.option.isSelected = isSelected
                if (isSelected) {
                    // When several are selected, the last one wins. A null durationOption skips
                    // the assignment, since return@forEach only moves on to the next item.
                    workoutFilter.duration = (durationOption.durationOption ?: return@forEach) as WorkoutQueryBuilder.WorkoutDurationOption
                }
            }
            reloadData()
            trackFilterEvent("duration", AnalyticsEvent.ACTION_FILTER_APPLY)
        }
        trackFilterEvent("duration", AnalyticsEvent.ACTION_FILTER_TAP)
    }

    fun onLevelFilterClicked() {
        view.showLevelFilter(this@WorkoutOverviewPresenter.levelOptions) { levelOptions ->
            // Selecting every option counts as selecting none
            if (levelOptions.all { it.isSelected }) {
                levelOptions.forEach { it.isSelected = false }
            }
            // As with goals, an all-selected result is stored as no selection before it is
            // resolved into difficulties.
            this@WorkoutOverviewPresenter.levelOptions = levelOptions
            resolveLevelOptionItems()
            reloadData()
            trackFilterEvent("level", AnalyticsEvent.ACTION_FILTER_APPLY)
        }
        trackFilterEvent("level", AnalyticsEvent.ACTION_FILTER_TAP)
    }

    /**
     * Runs in presenterScope. Filter buttons are refreshed only after loadWorkouts has finished
     * updating the content.
     */
    fun reloadData() {
        presenterScope.launch {
            loadWorkouts()
            updateFilters()
        }
    }

    /**
     * Logs a workout filter event named by the filter. The selected option ids are joined with
     * commas, so selected levels 1 and 3 give "1,3". An unknown filter name yields null.
     */
    fun trackFilterEvent(filter: String, action: AnalyticsEvent) {
        val filterContentId = when (filter) {
            "creator" -> creatorOptions
                    .filter { it.isSelected }
                    .joinToString(separator = ",", transform = { it.uniqueId.toString() })
            "level" -> levelOptions
                    .filter { it.isSelected }
                    .joinToString(separator = ",", transform = { it.uniqueId.toString() })
            "goal" -> goalOptions
                    .filter { it.isSelected }
                    .joinToString(separator = ",", transform = { it.uniqueId.toString() })
            "duration" -> durationOptions
                    .firstOrNull { it.option.isSelected && it.value != 0L }
                    ?.id?.toString()
            "equipment" -> equipmentFilterSetup
                    .getSelectedItems()
                    .joinToString(separator = ",", transform = { it.id })
            else -> null
        }

        AnalyticsParameterBuilder()
                .addParameter(AnalyticsParameterEvent.FILTER, "workout")
                .addParameter(AnalyticsParameterEvent.CONTENT_NAME, filter).run {
                    // CONTENT_ID is added only when there is something to report, so a null or
                    // empty selection logs just FILTER and CONTENT_NAME.
                    if (filterContentId.isNullOrEmpty()) {
                        this
                    } else {
                        addParameter(AnalyticsParameterEvent.CONTENT_ID, filterContentId)
                    }
                }.apply {
                    analyticsInteractor.logActionWithParameters(action, this)
                }
    }

    /**
     * The contract the screen implements. The presenter drives every visible change through these
     * calls and never touches widgets directly.
     */
    interface View {
        fun getSearchText(): String?
        fun getSelectedDateMillis(): Long
        fun applySearchQuery(query: String)
        fun initCreatorFilter()
        fun initGoalFilter()
        fun initDurationFilter()
        fun initEquipmentFilter()
        fun initDifficultyFilter()
        fun showMessage(message: String)
        fun hideCollections()
        fun showUpgradePrompt()
        fun showWorkoutViewUpgradePrompt()
        /**
         * Each show…Filter sheet receives the current options. The presenter stores the list
         * passed to the callback as the new option state.
         */
        fun showCreatorFilter(availableItems: List<BottomSheetFilterOptionItem>, callback: (MutableList<BottomSheetFilterOptionItem>) -> Unit)
        fun showGoalFilter(availableItems: List<BottomSheetFilterOptionItem>, callback: (MutableList<BottomSheetFilterOptionItem>) -> Unit)
        fun showDurationFilter(availableItems: List<BottomSheetFilterOptionItem>, callback: (MutableList<BottomSheetFilterOptionItem>) -> Unit)
        fun showLevelFilter(availableItems: List<BottomSheetFilterOptionItem>, callback: (MutableList<BottomSheetFilterOptionItem>) -> Unit)
        fun showEquipmentFilter(equipmentFilterSetup: EquipmentFilterSetup)
        fun setCreatorFilterChecked(checked: Boolean)
        fun showSelectedGoals(list: MutableList<Goal>)
        fun setDurationSelection(item: BottomSheetDurationFilterOptionItem?)
        fun showSelectedLevels(difficulty: List<Difficulty>)
        fun showSelectedEquipment(set: MutableSet<String>)
        fun showFilterButtons()
        fun showNoFilteredDataView(enabled: Boolean)
        fun showLoader()
        fun hideLoader()
        fun hideKeyboard()
        fun hideNoContentView()
        fun showEmptyPlaceholder()
        fun showCollections()
        fun showWorkoutPreviews(items: List<WorkoutPreviewListItem>)
        fun hideAddMenuItem()
        fun showAddMenuItem()
        fun showFilteredList()
        fun addWorkoutCollection(model: WorkoutCollectionViewModel)
        fun removeWorkoutCollection(model: WorkoutCollectionViewModel)
        fun updateCollection(model: WorkoutCollectionViewModel)
        fun hideFilteredList()
    }


    companion object

    /**
     * Pro members may always create a workout, and other users only while they own none. With a
     * count of 0 a non-pro user proceeds, and with 1 they get the upgrade prompt.
     */
    fun onCreateWorkoutClicked() {
        presenterScope.launch {
            val workoutCount = workoutInteractor.countWorkouts().runSingleAsync()
            if (userDetails.isProMember() || workoutCount < 1) {
                // A new ElraLor and the goal list are combined, inserted as a plan on the
                // IO-to-main Single, and handed to the success closure. The subscription is kept
                // in subscriptions.
                subscriptions.add(
                        workoutInteractor.elraLorFactory.run {
                            (Single.zip(createElraLor(), goalRetrieveInteractor.getGoals(), ElraLorCombiner(this, 0))
                                            .flatMap { InsertPlanAction().call(it as ElraLor?) }
                                            .singleIoMain()).subscribeOnSuccess(WorkoutOverviewPresenterCreateWorkoutAndGoToEditorSubscriptionClosure(this@WorkoutOverviewPresenter))
                        }
                )
            } else {
                view.showUpgradePrompt()
            }
        }
    }
}

/*
 * Shows the workout browser screen and acts as the View for WorkoutOverviewPresenter: the
 * presenter decides what appears, and the activity passes taps, filter choices and search queries
 * back to it. onCreate injects dependencies, sets up the toolbar, search bar and filtered
 * RecyclerView, then hands itself to presenter.startInitialLoad. Two display modes share the
 * screen: a column of WorkoutCollectionView rows in workout_collections, addressed by each model's
 * viewPosition, and the flat filtered_list fed through the adapter. Filter chips open reused
 * bottom sheets whose results flow back to the presenter. Bus subscriptions are added in onResume
 * and cleared in onPause.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.extensions.subscribeSubject
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.screen.equipmentfilter.presenter.EquipmentFilterSetup
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentBottomSheetFragment
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetDurationFilterOptionItem
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionAdapter
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionFragment
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.common.presentation.widget.recyclerviewdecoration.VerticalSpaceItemDecoration
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus
import velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter.WorkoutOverviewPresenter
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutCollectionViewModel
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.view.WorkoutCollectionView
import velrato.android.virtuagym.presentation.screen.workout.browser.searchresult.view.WorkoutBigThumbListAdapter
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorConstructionParameters
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_workout_overview.*
import javax.inject.Inject

class WorkoutOverviewActivity : BaseActivity(), WorkoutOverviewPresenter.View {

    /**
     * Intent extra keys. Callers put the start date and an optional search query under these
     * names, and getSelectedDateMillis and prefilledSearchQuery read them back.
     */
    companion object {
        const val EXTRA_SELECTED_DATE = "extra_selected_date"
        const val EXTRA_PREFILLED_QUERY = "extra_prefilled_query"
    }

    @Inject
    lateinit var presenter: WorkoutOverviewPresenter

    @Inject
    lateinit var becomeProController: BecomeProController

    @Inject
    lateinit var navigator: Navigator

    /**
     * Assigned in onCreate before the list gets an adapter, so showWorkoutPreviews must not be
     * reached before onCreate has run.
     */
    lateinit var adapter: WorkoutBigThumbListAdapter
    /**
     * Starts false, so the add item stays hidden until the presenter calls showAddMenuItem.
     */
    var addMenuVisible = false
    /**
     * Each sheet is a single instance reused for every opening; setup replaces its content and
     * listener before each show.
     */
    var equipmentFilterFragment = FilterEquipmentBottomSheetFragment()
    var filterOptionFragment = BottomSheetFilterOptionFragment()
    /**
     * Lazy, so the intent is read on first access rather than at construction; it is null when the
     * extra is absent, and getSearchText returns it as is.
     */
    private val prefilledSearchQuery : String? by lazy { intent.getStringExtra(EXTRA_PREFILLED_QUERY) }

    /**
     * Shared by addWorkoutCollection and updateCollection, so the top action always matches the
     * model. It shows the show-all action, reusing the view's own clickListener, when the model
     * asks for it, and hides it otherwise.
     */
    fun bindShowAllButton(model: WorkoutCollectionViewModel, view: WorkoutCollectionView) {
        if (model.showShowAllButton) {
            view.setTopActionRes(R.string.show_all, view.clickListener)
        } else {
            view.hideTopAction()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout_overview)

        // Must run before anything below touches presenter, becomeProController or navigator,
        // because these lateinit fields are unset until injection.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        search_bar.showWithAnimation()
        search_bar.setHint(R.string.search_workouts)
        search_bar.setListener(WorkoutOverviewActivityInitSearchbarClosure(this))

        collection_view.applyStatusInsets()
        filtered_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The dimension is read in pixels and truncated by toInt, so 12.7 becomes 12.
        filtered_list.addItemDecoration(VerticalSpaceItemDecoration(resources.getDimension(R.dimen.workout_big_thumb_vertical_spacing).toInt()))
        // Both the toolbar and the filter bar get their elevation tied to this list's scrolling.
        filtered_list.bindElevationOnScroll(toolbar)
        filtered_list.bindElevationOnScroll(filter_bar)
        filtered_list.addOnScrollListener(WorkoutOverviewActivityInitFilteredListClosure(this))
        adapter = WorkoutBigThumbListAdapter()
        filtered_list.adapter = adapter
        filtered_list.applyStatusInsets()

        // Called last, so every view the presenter may touch during its first load already exists.
        presenter.startInitialLoad(this)
    }


    override fun showLoader() {
        loader.setVisible()
    }

    override fun showCollections() {
        collection_view.setVisible()
        // Any scroll of the collections dismisses the soft keyboard.
        collection_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> hideKeyboard() })
    }

    override fun showWorkoutViewUpgradePrompt() {
        becomeProController.showClubUserBecomeProDialog(BecomeProController.BecomeProMessageType.WORKOUT_VIEW, object : BecomeProController.Listener {
            override fun onProRequired(messageType: BecomeProController.BecomeProMessageType) {
                navigator.navigateToPro(messageType.translation)
            }
        })
    }

    override fun hideNoContentView() {
        no_content_view.setGone()
    }

    override fun hideCollections() {
        collection_view.setGone()
    }

    override fun showWorkoutPreviews(items: List<WorkoutPreviewListItem>) {
        adapter.submitList(items)
    }

    override fun showEmptyPlaceholder() {
        // Unlike the filtered variant below, the plain empty placeholder sets no action and no
        // image size.
        no_content_view.setContentRes(R.drawable.ic_workouts_icon, R.string.no_workout_for_display)
        no_content_view.setVisibility(View.VISIBLE)
    }

    override fun showNoFilteredDataView(enabled: Boolean) {
        // When enabled is false, the action text passed on is null. The click lambda is still
        // supplied and calls onCreateWorkoutClicked.
        val hint = if(enabled) getString(R.string.button_create_workout) else null
        no_content_view.setContentAndAction(R.drawable.ic_no_search_results, getString(R.string.no_workouts_for_filters), hint) {
            presenter.onCreateWorkoutClicked()
        }

        val buttonSize = 48.dpToPxInt(this)
        // The same converted 48dp value is used for width and height, so the image stays square.
        no_content_view.setImageSize(buttonSize, buttonSize)
        no_content_view.tintImage()
        no_content_view.setVisibility(View.VISIBLE)
    }

    override fun addWorkoutCollection(model: WorkoutCollectionViewModel) {
        val collectionView = WorkoutCollectionView(this)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Inserted at model.viewPosition, so updateCollection and removeWorkoutCollection can find
        // it again by that index. The index must lie between 0 and the current child count when
        // added.
        workout_collections.addView(collectionView, model.viewPosition, layoutParams)
        collectionView.setWorkouts(model.workoutItems)
        collectionView.setCollectionTitle(model.title)
        // Title clicks are handed to a dispatcher built from the model and this activity.
        collectionView.setTitleClickListener(com.brightcove.cast.controller.ItemClickDispatcher(model, this))
        bindShowAllButton(model, collectionView)
    }

    override fun removeWorkoutCollection(model: WorkoutCollectionViewModel) {
        // Removes by index, not by view, so later children shift down. With children at 0, 1 and
        // 2, removing 1 puts the former child 2 at index 1.
        workout_collections.removeViewAt(model.viewPosition)
    }

    override fun updateCollection(model: WorkoutCollectionViewModel) {
        // getChildAt returns null for an index with no child, and the non-null cast then throws.
        // The child must also be a WorkoutCollectionView.
        val collectionView = workout_collections.getChildAt(model.viewPosition) as WorkoutCollectionView
        collectionView.setWorkouts(model.workoutItems)
        bindShowAllButton(model, collectionView)
    }


    /**
     * Shared by the four option filters. It sets up the one reused sheet with a title, a selection
     * mode and the items. On apply it dismisses the sheet and gives the caller a mutable copy of
     * the chosen items.
     */
    fun showFilterOptionSheet(titleId: Int, selectionType: BottomSheetFilterOptionAdapter.SelectionType, availableItems: List<BottomSheetFilterOptionItem>, filterCallback: ((MutableList<BottomSheetFilterOptionItem>) -> Unit)) {
        val listener = object : BottomSheetFilterOptionFragment.Listener {
            override fun onFiltersApplied(items: List<BottomSheetFilterOptionItem>) {
                // The dismiss comes before the callback, so the sheet is already closing when the
                // presenter reacts.
                filterOptionFragment.dismiss()
                filterCallback.invoke(items.toMutableList())
            }
        }
        filterOptionFragment.setup(
                resources.getString(titleId),
                selectionType,
                availableItems,
                listener
        )
        filterOptionFragment.showFragmentWithHaptic(screen_container)
    }

    override fun showAddMenuItem() {
        addMenuVisible = true
        invalidateOptionsMenu()
    }

    override fun hideAddMenuItem() {
        addMenuVisible = false
        invalidateOptionsMenu()
    }

    override fun showEquipmentFilter(equipmentFilterSetup: EquipmentFilterSetup) {
        equipmentFilterFragment.setup(equipmentFilterSetup, object : FilterEquipmentBottomSheetFragment.Listener {
            override fun onSetupSelected(selectedSetup: EquipmentFilterSetup) {
                // Choosing every item is stored as choosing none, so "all equipment" and "no
                // filter" are one state. Three of three selected become zero selected, and
                // showSelectedEquipment then shows the all-equipment text.
                if (selectedSetup.equipmentList.all { it.selected }) {
                    selectedSetup.equipmentList.forEach { it.selected = false }
                }
                // The setup is saved on the presenter first, so reopening the sheet from the
                // equipment chip shows the same choice. Then includeEquipment is updated, the data
                // is reloaded and the apply event is tracked.
                presenter.equipmentFilterSetup = selectedSetup
                presenter.workoutFilter.includeEquipment = selectedSetup.getSelectedItems()
                presenter.reloadData()
                presenter.trackFilterEvent("equipment", AnalyticsEvent.ACTION_FILTER_APPLY)
            }
        })
        equipmentFilterFragment.showFragmentWithHaptic(screen_container)
    }

    // //////////////////////// Selected filter display / setup

    override fun showSelectedEquipment(set: MutableSet<String>) {
        // The chip label depends on the count. Zero deselects the chip and shows the all-equipment
        // text, one shows that item's name, and more show the equipment string followed by the
        // count, e.g. ": 3" for three items.
        when (set.size) {
            0 -> {
                equipment_filter_button.deselect()
                equipment_filter_button.setText(R.string.filter_option_all_equipment)
            }
            1 -> {
                equipment_filter_button.select()
                equipment_filter_button.setText(set.first())
            }
            else -> {
                equipment_filter_button.select()
                equipment_filter_button.setText("${resources.getString(R.string.equipment)}: ${set.size}")
            }
        }
    }

    override fun showSelectedGoals(list: MutableList<Goal>) {
        // Same three-way rule as equipment. A single goal shows its name, and several show the
        // count before the goals string, e.g. "2 " plus that text.
        when (list.size) {
            0 -> {
                goal_filter_button.deselect()
                goal_filter_button.setText(R.string.plan_goal_0_all)
            }
            1 -> {
                goal_filter_button.select()
                goal_filter_button.setText(list.first().name)
            }
            else -> {
                goal_filter_button.select()
                goal_filter_button.setText("${list.size} ${resources.getString(R.string.goals)}")
            }
        }
    }

    override fun setDurationSelection(item: BottomSheetDurationFilterOptionItem?) {
        // The ?. check means a null item and an item whose durationOption is null both reset the
        // chip to the any-duration text.
        if (item?.durationOption == null) {
            duration_filter_button.deselect()
            duration_filter_button.setText(R.string.any_duration)
        } else {
            duration_filter_button.select()
            duration_filter_button.setText(item.name)
        }
    }

    override fun showSelectedLevels(difficulty: List<Difficulty>) {
        // A single level shows its own title resource; several show the count before the levels
        // string.
        when (difficulty.size) {
            0 -> {
                difficulty_filter_button.deselect()
                difficulty_filter_button.setText(R.string.level_all)
            }
            1 -> {
                difficulty_filter_button.select()
                difficulty_filter_button.setText(resources.getString(difficulty.first().titleResId))
            }
            else -> {
                difficulty_filter_button.select()
                difficulty_filter_button.setText("${difficulty.size} ${resources.getString(R.string.levels)}")
            }
        }
    }

    override fun setCreatorFilterChecked(checked: Boolean) {
        if (checked) {
            creator_filter_button.select()
            creator_filter_button.setText(R.string.created_by_me)
        } else {
            creator_filter_button.deselect()
            creator_filter_button.setText(R.string.creator)
        }
    }

    // //////////////////////// Filter option bindings

    override fun showGoalFilter(availableItems: List<BottomSheetFilterOptionItem>, callback: (MutableList<BottomSheetFilterOptionItem>) -> Unit) {
        // The goal and level sheets allow multiple choices, while the duration and creator sheets
        // use SINGLE.
        showFilterOptionSheet(R.string.filter_goal, BottomSheetFilterOptionAdapter.SelectionType.MULTIPLE, availableItems, callback)
    }

    override fun showLevelFilter(availableItems: List<BottomSheetFilterOptionItem>, callback: (MutableList<BottomSheetFilterOptionItem>) -> Unit) {
        showFilterOptionSheet(R.string.filter_level, BottomSheetFilterOptionAdapter.SelectionType.MULTIPLE, availableItems, callback)
    }

    override fun showDurationFilter(availableItems: List<BottomSheetFilterOptionItem>, callback: (MutableList<BottomSheetFilterOptionItem>) -> Unit) {
        showFilterOptionSheet(R.string.filter_duration, BottomSheetFilterOptionAdapter.SelectionType.SINGLE, availableItems, callback)
    }

    override fun showCreatorFilter(availableItems: List<BottomSheetFilterOptionItem>, callback: (MutableList<BottomSheetFilterOptionItem>) -> Unit) {
        // The creator sheet has no dedicated title and uses the generic filter string.
        showFilterOptionSheet(R.string.filter, BottomSheetFilterOptionAdapter.SelectionType.SINGLE, availableItems, callback)
    }


    // ////////////////////// Filter buttons

    override fun hideFilteredList() {
        filtered_list.setGone()
    }

    override fun showFilteredList() {
        filtered_list.setVisible()
    }

    override fun initGoalFilter() {
        // Every init method follows the same pattern: show the chip, send its delayed click to the
        // presenter, and start deselected until a show or set method restores the selection.
        goal_filter_button.setVisible()
        goal_filter_button.setOnClickWithDefaultDelay({
            presenter.onGoalFilterClicked()
        })
        goal_filter_button.deselect()
    }

    override fun initEquipmentFilter() {
        equipment_filter_button.setVisible()
        equipment_filter_button.setOnClickWithDefaultDelay({
            // Unlike the other chips, this one does not go through a presenter click handler. It
            // calls presenter.view directly with the presenter's stored setup, then tracks the
            // tap.
            presenter.view.showEquipmentFilter(presenter.equipmentFilterSetup)
            presenter.trackFilterEvent("equipment", AnalyticsEvent.ACTION_FILTER_TAP)
        })
        equipment_filter_button.deselect()
    }

    override fun initDurationFilter() {
        duration_filter_button.setVisible()
        duration_filter_button.setOnClickWithDefaultDelay({
            presenter.onDurationFilterClicked()
        })
        duration_filter_button.deselect()
    }

    override fun initCreatorFilter() {
        creator_filter_button.setVisible()
        creator_filter_button.setOnClickWithDefaultDelay({
            presenter.onCreatorFilterClicked()
        })
        creator_filter_button.deselect()
    }

    override fun showFilterButtons() {
        filter_button_container.setVisible()
        // Fixed base order of the chips within filter_button_container.
        val filterButtons = listOf(
                goal_filter_button,
                duration_filter_button,
                equipment_filter_button,
                difficulty_filter_button,
                creator_filter_button
        )
        // bringChildToFront moves a child to the end of the container's child list, so this pass
        // rebuilds the list order regardless of earlier moves.
        for (button in filterButtons) {
            filter_button_container.bringChildToFront(button)
        }
        // Moving the unselected buttons to the end leaves the selected ones in front
        for (button in filterButtons) {
            // Example: with duration and creator selected, this pass moves goal, equipment and
            // difficulty to the end, giving duration, creator, goal, equipment, difficulty.
            if (!button.isFilterSelected) {
                filter_button_container.bringChildToFront(button)
            }
        }
        // Resets the bar's scroll to its start, so the first chips are in view after reordering.
        filter_bar.scrollTo(0, 0)
    }

    // ////////////////// toolbar interaction

    override fun onPause() {
        super.onPause()
        // Pairs with onResume. The bus subscriptions added there are cleared here, so each resume
        // starts from an empty set instead of stacking duplicates.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        // While resumed, item clicks and create requests published on WorkoutBus are forwarded to
        // the presenter.
        presenter.subscriptions.add(WorkoutBus.sOnWorkoutListItemClicked.subscribeSubject {
            presenter.openWorkoutPreview(it)
        })

        presenter.subscriptions.add(WorkoutBus.sOnCreateWorkoutClicked.subscribeSubject { presenter.onCreateWorkoutClicked() })
        // The screen view is logged on every resume, not only on the first one.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.WORKOUT_OVERVIEW)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbar.inflateMenu(R.menu.menu_add)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Handling the add item falls through to return true; any other id returns the base
            // class result instead.
            R.id.add -> presenter.onCreateWorkoutClicked()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The add item is shown only while filters are active. showAddMenuItem and
        // hideAddMenuItem flip the flag and call invalidateOptionsMenu to apply it.
        menu?.findItem(R.id.add)?.isVisible = addMenuVisible
        return super.onPrepareOptionsMenu(menu)
    }

    // /////////////////// interaction utils

    override fun initDifficultyFilter() {
        difficulty_filter_button.setVisible()
        difficulty_filter_button.setOnClickWithDefaultDelay({
            presenter.onLevelFilterClicked()
        })
        difficulty_filter_button.deselect()
    }

    override fun hideKeyboard() {
        search_bar.hideKeyboard()
    }

    override fun hideLoader() {
        loader.setGone()
    }

    override fun showUpgradePrompt() {
        becomeProController.showClubUserBecomeProDialog(BecomeProController.BecomeProMessageType.WORKOUT_CREATE, object : BecomeProController.Listener {
            override fun onProRequired(messageType: BecomeProController.BecomeProMessageType) {
                navigator.navigateToPro(messageType.translation)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 22 with RESULT_OK passes the result and data on to this activity's caller
        // and closes through super.finish. That skips the overridden finish and its slide
        // animation, and overridePendingTransition(0, 0) also removes the default one.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            super.finish()
            overridePendingTransition(0, 0)
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK && data != null && !data.hasExtra("extra_workout_deleted")) {
            // The non-null cast requires this extra to hold WorkoutEditorConstructionParameters; a
            // missing extra makes it throw.
            val constructionParameters = data.getSerializableExtra("extra_construction_parameters") as WorkoutEditorConstructionParameters
            val elraLorId = constructionParameters.elraLorLocalId
            val dateMilliseconds = constructionParameters.startDayMillis
            // The detail opens with the local id and the start day, turned into a Timestamp from
            // its milliseconds.
            presenter.navigator.openWorkoutDetail(elraLorId, Timestamp.fromMillis(dateMilliseconds))
        }
    }

    // /// Back arrow also goes back +++ transition
    override fun finish() {
        // Every finish that goes through this override, the back arrow included, plays the
        // push-out-to-right animation.
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    /**
     * Falls back to the current time when no date extra was passed.
     */
    override fun getSelectedDateMillis(): Long = intent.getLongExtra(EXTRA_SELECTED_DATE, System.currentTimeMillis())

    override fun getSearchText(): String? = prefilledSearchQuery

    /**
     * Sets both the bar text and the presenter's filter before reloading, so the shown query and
     * the results match.
     */
    override fun applySearchQuery(query: String) {
        search_bar.setText(query)
        presenter.workoutFilter.searchQuery = query
        presenter.reloadData()
    }

    override fun showMessage(message: String) {
        // Posted through the search bar, so the toast is built on the UI thread even when
        // showMessage is called from another thread.
        search_bar.post(Runnable { Toast.makeText(this, message, Toast.LENGTH_LONG).show() })
    }
}

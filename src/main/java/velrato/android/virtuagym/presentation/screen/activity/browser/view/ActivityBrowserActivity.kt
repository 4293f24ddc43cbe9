/*
 * Shows a searchable, paged list of activities that can be narrowed by muscle group, equipment and
 * difficulty level, and lets the user pick one or several of them for the caller. Intent extras
 * decide the modes and are read lazily. onCreate wires the views, listeners and pagination, primes
 * the presenter's model and then asks the presenter for the first data. From then on the presenter
 * drives the screen through the ActivityBrowserView callbacks, while taps, checkbox changes,
 * filter sheets and results from other screens are forwarded back to it. A finished pick ends in
 * returnResult, which sets RESULT_OK with the result attached and closes the screen.
 */
package velrato.android.virtuagym.presentation.screen.activity.browser.view

import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.recyclerview.widget.LinearLayoutManager
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.applyNavigationInsets
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.getPluralString
import velrato.android.common.extensions.hideKeyboard
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.screen.equipmentfilter.presenter.EquipmentFilterSetup
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentBottomSheetFragment
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionAdapter
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionFragment
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandlerHandlePaginationScrollListenerClosure
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.view.FilterMuscleGroupBottomSheetFragment
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItem
import velrato.android.ui.activity.presentation.screen.activity.browser.presenter.ActivityBrowserPresenter
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserView
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemAdapter
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolderBuilder
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_activity_browser.*
import javax.inject.Inject

/**
 * Acts as the presenter's view and as the list's click and checkbox listener, so every row
 * interaction is routed through this class to the presenter.
 */
class ActivityBrowserActivity : BaseActivity(), ActivityBrowserView, ActivityListItemViewHolderBuilder.OnItemClickedListener, ActivityListItemViewHolderBuilder.OnCheckBoxChangedListener {

    /**
     * These are filled by Injector in onCreate and must not be read before that call.
     */
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var presenter: ActivityBrowserPresenter
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var dateFormatter: DateFormatter

    // Data
    private var adapter: ActivityListItemAdapter<ActivityBrowserItem>? = null

    /**
     * Enabling preview opens the clicked activity instead of returning it as the selection.
     */
    private val previewEnabledLazy = lazy { intent.getBooleanExtra(EXTRA_ENABLE_PREVIEW, false) }
    /**
     * Each lazy delegate reads its intent extra only once, on first access, and keeps that value
     * for the life of the screen.
     */
    private val isPreviewEnabled by previewEnabledLazy

    /**
     * When this is false the checkbox listener is never registered, so onCheckBoxChanged cannot be
     * reached.
     */
    private val multiSelectEnabledLazy = lazy { intent.getBooleanExtra(EXTRA_ENABLE_MULTI_SELECT, false) }
    private val isMultiSelectEnabled by multiSelectEnabledLazy
    private val showOnlyCardioLazy = lazy { intent.getBooleanExtra(EXTRA_SHOW_ONLY_OF_TYPE_CARDIO, false) }
    private val showOnlyOfTypeCardio by showOnlyCardioLazy
    private val prefilledQueryLazy = lazy { intent.getStringExtra(EXTRA_PREFILLED_QUERY) }
    private val prefilledSearchQuery by prefilledQueryLazy
    /**
     * Callers must always supply this extra, because the non-null cast fails on first read if it
     * is missing. The object is also changed later when the chosen users are written into
     * selectedUsers.
     */
    private val flowConfigLazy = lazy { intent.getSerializableExtra(EXTRA_FLOW_CONFIG) as ActivityFlowConfig }
    override val flowConfig: ActivityFlowConfig by flowConfigLazy

    /**
     * This flag only decides whether the filter bar is shown; the filter buttons are wired either
     * way.
     */
    private val filtersEnabledLazy = lazy { intent.getBooleanExtra(EXTRA_ENABLE_FILTERS, false) }
    private val areFiltersEnabled by filtersEnabledLazy

    /**
     * Each sheet is created once and reused; every show path calls setup or sets its listener
     * again before showing it, so each opening gets current options.
     */
    private var levelFilterFragment: BottomSheetFilterOptionFragment = BottomSheetFilterOptionFragment()
    private var muscleFilterFragment: FilterMuscleGroupBottomSheetFragment = FilterMuscleGroupBottomSheetFragment()
    private var equipmentFilterFragment: FilterEquipmentBottomSheetFragment = FilterEquipmentBottomSheetFragment()

    // Pagination
    private var paginationHandler: RecyclerViewPaginationHandler? = null

    /**
     * Keys shared with callers that start this screen; RESULT_ADD_ACTIVITIES is the key under
     * which the result is returned.
     */
    companion object {
        const val EXTRA_ENABLE_PREVIEW = "extra_enable_preview"
        const val EXTRA_ENABLE_MULTI_SELECT = "extra_enable_multi_select"
        const val EXTRA_SHOW_ONLY_OF_TYPE_CARDIO = "extra_show_only_of_type_cardio"
        const val EXTRA_PREFILLED_QUERY = "extra_prefilled_query"
        const val EXTRA_FLOW_CONFIG = "extra_activity_flow_config"
        const val EXTRA_ENABLE_FILTERS = "extra_enable_filters"

        const val RESULT_ADD_ACTIVITIES = "extra_activity_browser_result"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_browser)

        // Injection runs after the layout is set but before any injected field is used further
        // down.
        Injector.getComponent(this).inject(this)

        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        toolbar.setStatusBarPadding()

        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        search_bar.initialize()
        search_bar.setHint(R.string.search_activities)
        val searchTextListener = ActivityBrowserActivityInitSearchbarClosure(this)
        search_bar.setListener(searchTextListener)

        // The filters extra only toggles this bar; the buttons below still start in their
        // unselected "all" state.
        filter_bar.visibility = if (areFiltersEnabled) VISIBLE else GONE

        muscle_filter_button.deselect()
        muscle_filter_button.text = getString(R.string.activitysearch_filter_musclegroups_all)

        equipment_filter_button.deselect()
        equipment_filter_button.text = getString(R.string.filter_option_all_equipment)

        level_filter_button.deselect()
        level_filter_button.text = getString(R.string.level_all)

        no_content.setContentRes(R.drawable.ic_no_search_results, R.string.activity_browser_no_content)
        no_content.tintImage()

        list.layoutManager = LinearLayoutManager(this)
        // With no item animator, the full rebind in colorizeSelectedItem redraws rows without
        // change animations.
        list.itemAnimator = null
        list.addOnScrollListener(ActivityBrowserActivityInitListClosure(this))

        bindElevationOnScroll(list, toolbar)
        bindElevationOnScroll(list, filter_bar)

        // Pagination
        paginationHandler = RecyclerViewPaginationHandler(list, list.layoutManager as LinearLayoutManager, 30)
        // When the handler decides the next page is needed, it calls this listener, which leads to
        // more items arriving through addActivities.
        paginationHandler!!.onNextPageListener = ActivityBrowserActivityInitListClosure2(this)
        val paginationListener = RecyclerViewPaginationHandlerHandlePaginationScrollListenerClosure(paginationHandler!!)
        // The pagination scroll listener is attached with setOnScrollListener on the same list
        // that already received a listener through addOnScrollListener above.
        paginationHandler!!.recyclerView.setOnScrollListener(paginationListener)

        val viewHolderBuilder = ActivityListItemViewHolderBuilder<ActivityBrowserItem>()
        viewHolderBuilder.setOnItemClickedListener(this)

        // Rows get checkboxes wired only in multi-select mode; otherwise a tap is the only
        // interaction.
        if (isMultiSelectEnabled) {
            viewHolderBuilder.setOnCheckBoxChangedListener(this)
        }

        adapter = ActivityListItemAdapter(viewHolderBuilder)
        list.setAdapter(adapter)

        action_button.setOnClickWithDefaultDelay(ActivityBrowserActivityInitClickListenersClosure(this))
        fab_button.setOnClickListener(MultiViewClickListener(this))

        muscle_filter_button.setOnClickWithDefaultDelay(ActivityBrowserActivityInitClickListenersClosure3(this))
        equipment_filter_button.setOnClickWithDefaultDelay(ActivityBrowserActivityInitClickListenersClosure4(this))
        level_filter_button.setOnClickWithDefaultDelay(ActivityBrowserActivityInitClickListenersClosure5(this))

        // Navigation-bar insets are applied to the action button only when the user is not a local
        // coach client.
        if (!userDetails.isCoachClientLocal) {
            action_button.applyNavigationInsets()
        }

        // The view is attached first and the model is primed next, so the first updateData call
        // already uses the cardio-only flag and the prefilled query.
        presenter.setView(this)

        if (showOnlyCardio()) {
            presenter.model.showOnlyCardio = true
        }

        // A prefilled query is both shown in the search bar and stored on the model, so the text
        // the user sees matches the first search.
        getSearchQuery()?.let {
            showSearchQuery(it)
            presenter.model.searchQuery = it
        }

        presenter.updateData()
    }

    override fun onPause() {
        super.onPause()
        // The presenter's subscriptions are cleared each time the screen pauses.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        presenter.analyticsInteractor.trackScreen(AnalyticsScreen.ACTIVITY_LIBRARY)
    }

    override fun updateMuscleGroupFilter(title: String?, selected: Boolean) {
        // A null title falls back to the "all muscle groups" label; whether the button looks
        // active depends only on the selected flag.
        muscle_filter_button.text = title ?: getString(R.string.activitysearch_filter_musclegroups_all)
        if (selected) {
            muscle_filter_button.select()
        } else {
            muscle_filter_button.deselect()
        }
        updateFilterButtons()
    }

    override fun showOnlyCardio(): Boolean {
        return showOnlyOfTypeCardio
    }

    override fun getSearchQuery(): String? {
        return prefilledSearchQuery
    }

    override fun hideActionButtons() {
        action_button.setGone()
        fab_button.setGone()
    }

    override fun scrollToTop() {
        list.scrollToPosition(0)
    }

    override fun hideListKeyboard() {
        list.hideKeyboard()
    }

    override fun addActivities(activities: List<ActivityBrowserItem>) {
        // This appends rows for a new page. For example, with 30 rows shown and 30 new ones,
        // offset is 30 and the insert notification covers positions 30 to 59.
        adapter?.let {
            val offset = it.items.size
            val size = activities.size

            it.items.addAll(activities)
            it.notifyItemRangeInserted(offset, size)
        }
    }

    override fun updateEquipmentFilter(equipment: String, filterApplied: Boolean) {
        // An empty name means no equipment is chosen, so the "all equipment" label is shown.
        equipment_filter_button.text = equipment.ifEmpty {
            getString(R.string.filter_option_all_equipment)
        }

        if (filterApplied) {
            equipment_filter_button.select()
        } else {
            equipment_filter_button.deselect()
        }
        updateFilterButtons()
    }

    override fun isInMultiSelectMode(): Boolean {
        return isMultiSelectEnabled
    }

    /**
     * The buttons are reordered so the selected ones come first among the container's children,
     * and the filter bar is then scrolled back to its start.
     */
    fun updateFilterButtons() {
        val filterButtons = listOf(muscle_filter_button, equipment_filter_button, level_filter_button)

        // bringChildToFront moves a child to the end of its parent's child list. After this loop
        // the order is muscle, equipment, level.
        for (filterButton in filterButtons) {
            filter_button_container.bringChildToFront(filterButton)
        }

        // Moving the unselected buttons to the end a second time leaves the selected ones in
        // front. For example, with only level selected the order becomes level, muscle, equipment.
        for (filterButton in filterButtons) {
            if (!filterButton.isFilterSelected) {
                filter_button_container.bringChildToFront(filterButton)
            }
        }
        filter_bar.scrollTo(0, 0)
    }

    override fun showItemCount(activityCount: Int) {
        val addActivitiesText: String

        // With a selected date the label comes from the date formatter. Without one, a plural
        // resource is used, so a count of 3 picks the plural form for 3.
        if (flowConfig.selectedDate != null) {
            addActivitiesText = dateFormatter.getAddToDateText(this, flowConfig.selectedDate!!, activityCount)
        } else {
            addActivitiesText = getPluralString(resources, R.plurals.add_activities, activityCount)
        }
        action_button.text = addActivitiesText
    }

    override fun showActivities(activities: List<ActivityBrowserItem>) {
        // Pagination state is reset because this replaces the whole list, unlike addActivities,
        // which appends. toList gives the adapter its own list instead of the presenter's.
        paginationHandler?.reset()

        adapter?.setItems(activities.toList())
    }

    override fun isInPreviewMode(): Boolean {
        return isPreviewEnabled
    }

    override fun openActivityDetail(remoteId: Long) {
        navigator.openActivityDetailById(remoteId, flowConfig)
    }

    override fun showActionButtons() {
        action_button.setVisible()

        // The action button always appears here, but the floating button appears only when the
        // flow config asks for it.
        if (flowConfig.showFab) {
            fab_button.show()
        }
    }

    override fun returnResult(result: ActivityBrowserResult) {
        // The result is put on the intent that started this screen, and that intent is then sent
        // back as the result data before the screen closes.
        intent.putExtra(RESULT_ADD_ACTIVITIES, result)

        setResult(RESULT_OK, intent)
        finish()
    }

    override fun hideNoContent() {
        no_content.visibility = GONE
    }

    override fun showNoContent() {
        no_content.visibility = VISIBLE
    }

    override fun showSearchQuery(query: String) {
        search_bar.setText(query)
    }

    override fun hideLoading() {
        loader.visibility = GONE
    }

    override fun showLoading() {
        loader.visibility = VISIBLE
    }

    override fun showList() {
        list.visibility = VISIBLE
    }

    override fun showDatePickerDialog() {
        // The calendar opens on the flow's selected date, or on the current time if none is set.
        // The chosen date goes straight to the presenter.
        val timestamp = flowConfig.selectedDate ?: Timestamp.now()
        val fragment = MonthCalendarBottomSheetFragment.newInstance(timestamp) {
            presenter.onDateSelected(it)
        }
        fragment.showFragmentWithHaptic(screen_container)
    }

    // region Click handling
    override fun onItemClicked(item: ActivityListItem) {
        // Every row in this adapter is an ActivityBrowserItem, so the cast narrows the type for
        // the presenter; any other item type would throw here.
        item as ActivityBrowserItem

        presenter.onItemClick(item)
    }

    override fun onCheckBoxChanged(item: ActivityListItem, isChecked: Boolean) {
        item as ActivityBrowserItem

        // Checking a row adds it to the presenter's selection and unchecking removes it;
        // hasSelection later reads that same selection.
        if (isChecked) {
            presenter.selectItem(item)
        } else {
            presenter.deselectItem(item)
        }
    }

    override fun colorizeSelectedItem() {
        // A full rebind makes every visible row redraw its selected state, not only the row that
        // changed.
        adapter?.notifyDataSetChanged()
    }
    // endregion

    // region Difficulty level filter
    override fun showDifficultyFilter(levels: List<Difficulty>) {
        // The label depends on how many levels are chosen. Zero shows "all" with the button
        // unselected, one shows that level's title, and three show "3 " followed by the plural
        // levels word.
        when (levels.size) {
            0 -> {
                level_filter_button.deselect()
                level_filter_button.setText(R.string.level_all)
            }
            1 -> {
                level_filter_button.select()
                level_filter_button.text = resources.getString(levels.first().titleResId)
            }
            else -> {
                level_filter_button.select()
                level_filter_button.text = levels.size.toString() + " " + resources.getString(R.string.levels)
            }
        }
        updateFilterButtons()
    }

    override fun hideList() {
        list.visibility = GONE
    }

    override fun showFilterOptions(options: List<BottomSheetFilterOptionItem>) {
        val listener = object : BottomSheetFilterOptionFragment.Listener {
            // The sheet is dismissed before the chosen levels go to the presenter, which then
            // reports back through showDifficultyFilter.
            override fun onFiltersApplied(filterItems: List<BottomSheetFilterOptionItem>) {
                levelFilterFragment.dismiss()
                presenter.onLevelsApplied(filterItems)
            }
        }

        // MULTIPLE lets the user tick several levels at once, which is why showDifficultyFilter
        // handles counts above one.
        levelFilterFragment.setup(resources.getString(R.string.filter_level), BottomSheetFilterOptionAdapter.SelectionType.MULTIPLE, options, listener)

        levelFilterFragment.showFragmentWithHaptic(screen_container)
    }
    // endregion

    // region Equipment filter
    override fun showEquipmentFilter(filterSetup: EquipmentFilterSetup) {
        val listener = object : FilterEquipmentBottomSheetFragment.Listener {
            override fun onSetupSelected(equipmentFilterSetup: EquipmentFilterSetup) {
                // The chosen setup goes to the presenter unchanged; the button label is refreshed
                // later through updateEquipmentFilter.
                presenter.onEquipmentFilterSetupSelected(equipmentFilterSetup)
            }
        }

        equipmentFilterFragment.setup(filterSetup, listener)
        equipmentFilterFragment.showFragmentWithHaptic(screen_container)
    }

    override fun clearEquipmentFilter() {
        // The navigator is notified only for users with coaching features; for everyone else this
        // call does nothing.
        if (userDetails.hasCoachingFeatures()) {
            navigator.onCoachDismissed()
        }
    }
    // endregion

    // region Muscle group filter
    override fun showMuscleGroupFilter(selectedMuscleGroup: String?) {
        val listener = object : FilterMuscleGroupBottomSheetFragment.Listener {
            override fun onSelected(id: String?, name: String?) {
                presenter.onMuscleGroupSelected(id, name)
            }
        }

        // The selected muscle group is handed to the sheet so it opens with that group preselected.
        muscleFilterFragment.selectedMuscleGroup = selectedMuscleGroup
        muscleFilterFragment.listener = listener

        muscleFilterFragment.showFragmentWithHaptic(screen_container)
    }
    // endregion

    // region On activity results
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only the two request codes below are handled here; every other code goes to the base
        // class.
        when (requestCode) {
            // Users selected for the activities
            14 -> {
                // A cancelled result or missing data leaves the flow unchanged.
                if (data != null && resultCode == RESULT_OK) {
                    // The returned users are stored on the shared flow config before
                    // submitSelection, so the submission can read them from there.
                    val addedUsers = data.getSerializableExtra("extra_selected_users") as List<UserWeight>
                    flowConfig.selectedUsers = addedUsers
                    presenter.submitSelection()
                }
            }

            // Single activity returned from its editor
            30 -> {
                if (resultCode == RESULT_OK && data != null) {
                    val activityData = data.getSerializableExtra("extra_editable_data") as ActivityEditableData

                    // Content type for analytics: an owner id above zero counts as "custom", and
                    // zero or below counts as "platform".
                    val contentType = when {
                        activityData.activity.ownerId > 0L -> "custom"
                        else -> "platform"
                    }

                    // A filter counts as changed when a muscle group id is set, or when the
                    // equipment id differs from "all_equipment". For example, a muscle group with
                    // all equipment yields "muscle".
                    val muscleChanged = presenter.model.muscleGroupId != null
                    val equipmentChanged = presenter.model.equipmentId != "all_equipment"

                    val filter = when {
                        muscleChanged && equipmentChanged -> "muscle_equipment"
                        muscleChanged -> "muscle"
                        equipmentChanged -> "equipment"
                        else -> "none"
                    }

                    val analyticsParameterBuilder = AnalyticsParameterBuilder().apply {
                        addParameter(AnalyticsParameterEvent.CONTENT_ID, activityData.activity.id.toString())
                        addParameter(AnalyticsParameterEvent.CONTENT_NAME, activityData.definitionInfo.name)
                        addParameter(AnalyticsParameterEvent.CONTENT_TYPE, contentType)
                        // A null search query is sent as an empty string, so the parameter is
                        // always present.
                        addParameter(AnalyticsParameterEvent.SEARCH_QUERY, presenter.model.searchQuery ?: "")
                        addParameter(AnalyticsParameterEvent.FILTER, filter)
                    }

                    val actionAddSingle = AnalyticsEvent.ACTION_ACTIVITY_ADD_SINGLE

                    // The edited activity data and its analytics event are wrapped together, so
                    // the caller receives both in one result.
                    val result = ActivityBrowserResult(activityData, analyticsEvent = ActivityBrowserResult.AddActionEvent(
                            event = actionAddSingle,
                            payload = analyticsParameterBuilder
                    ))
                    presenter.returnResult(result)
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
    // endregion

    override fun hasSelection(): Boolean = presenter.selectedItems.isNotEmpty()

    /**
     * Finishing goes through the same submitSelection path the presenter uses after users are
     * chosen.
     */
    override fun finishWithResult() = presenter.submitSelection()
}

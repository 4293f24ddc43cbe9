/*
 * Drives a paged, filterable list of activities from which the user picks several to hand back as
 * a result. setView must run first, since every handler ends in view calls. Filter handlers write
 * the muscle group, equipment key or difficulties into the model and then call updateData, which
 * reloads page 1, while onLoadNextPage appends later pages. selectedItems is the shared selection:
 * updateItemStates reapplies it to each loaded page, and submitSelection turns it into an
 * ActivityBrowserResult. Filter option lists are built on first tap, kept for later taps, and each
 * tap is logged to analytics.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.presenter

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.screen.equipmentfilter.presenter.EquipmentFilterSetup
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.equipment.model.ActivityFilterEquipmentItemRepository
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItem
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserModel
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserView
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ActivityBrowserPresenter @Inject constructor() : Presenter() {

    lateinit var view: ActivityBrowserView

    /**
     * Java callers see this setter as attachView rather than setView.
     */
    @JvmName("attachView")
    fun setView(view: ActivityBrowserView) {
        this.view = view
    }

    @Inject
    lateinit var model: ActivityBrowserModel

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var activityFilterEquipmentItemRepository: ActivityFilterEquipmentItemRepository

    val subscriptions = CompositeSubscription()

    /**
     * Both stay unset until their filter is first tapped; trackFilter reads them, so "equipment"
     * or "level" tracking is only meant to run after the matching click handler has assigned them.
     */
    lateinit var equipmentFilterSetup: EquipmentFilterSetup
    lateinit var levelOptions: List<BottomSheetFilterOptionItem>

    /**
     * Membership checks use contains and remove, so a reloaded item counts as selected when it
     * equals one already in this list.
     */
    val selectedItems = ArrayList<ActivityBrowserItem>()

    fun onLoadNextPage(page: Int) {
        // Item states are restored before addActivities so appended rows already show their
        // checked state.
        scope.launch {
            val items = model.getItems(page)
            updateItemStates(items)
            view.addActivities(items)
        }
    }

    fun selectItem(item: ActivityBrowserItem) {
        // A repeat selection of the same item does nothing, so the list holds no duplicates and
        // the count stays right.
        if (!selectedItems.contains(item)) {
            item.isSelected = true
            selectedItems.add(item)
            updateSelectionCount()

            if (!selectedItems.isEmpty()) {
                view.showActionButtons()
            }
        }
    }

    fun trackFilter(filter: String, eventName: AnalyticsEvent) {
        // Example: with level options 1 and 3 selected, id becomes "1,3"; any unknown filter name
        // gives null.
        val id = when (filter) {
            "muscle" -> model.muscleGroup
            "equipment" -> equipmentFilterSetup.getSelectedItems().joinToString(",") { it.id }
            "level" -> levelOptions.filter { it.isSelected }.joinToString(",") { it.uniqueId.toString() }
            else -> null
        }

        val parameters = AnalyticsParameterBuilder().apply {
            addParameter(AnalyticsParameterEvent.FILTER, "activity")
            addParameter(AnalyticsParameterEvent.CONTENT_NAME, filter)
            // A null or empty id, such as when no muscle group is chosen, leaves CONTENT_ID out
            // instead of sending an empty value.
            if (!id.isNullOrEmpty()) {
                addParameter(AnalyticsParameterEvent.CONTENT_ID, id)
            }
        }
        analyticsInteractor.logActionWithParameters(eventName, parameters)
    }

    fun updateSelectionCount() {
        view.showItemCount(selectedItems.size)
    }

    fun updateData() {
        // The old rows are hidden before loading starts, so stale results are not shown while page
        // 1 is fetched.
        view.hideItems()
        scope.launch {
            val items = model.getItems(1)

            view.hideLoading()
            if (items.isNotEmpty()) {
                updateItemStates(items)
                view.hideNoContent()
                view.hideKeyboard()
                view.showActivities(items)
                view.scrollToTop()
            } else {
                // On an empty first page the search is cleared and the list hidden; the no-content
                // view is left as it is.
                view.clearSearch()
                view.hideList()
            }
        }
    }

    // Restores the selection state of loaded items from the current selection.
    fun updateItemStates(items: List<ActivityBrowserItem>) {
        items.forEach {
            if (selectedItems.contains(it)) {
                it.isSelected = true
            } else {
                it.isSelected = false
            }
        }
    }

    fun deselectItem(item: ActivityBrowserItem) {
        item.isSelected = false
        selectedItems.remove(item)
        updateSelectionCount()

        // The action buttons are hidden only once the last selected item has been removed.
        if (selectedItems.isEmpty()) {
            view.hideActionButtons()
        }
    }

    fun submitSelection() {
        // Ids follow the order of selection, and flowConfig is read from the view at this moment,
        // so onDateSelected must set its timestamp before calling here.
        val selection = ActivityBrowserResult.Selection(view.flowConfig, selectedItems.map { it.activityDefinitionRemoteId })
        val action = ActivityBrowserResult.AddActionEvent(AnalyticsEvent.ACTION_ACTIVITY_ADD_MULTIPLE, AnalyticsParameterBuilder().apply {
            // Example: selected ids "a" and "b" are logged as CONTENT_ID "a,b".
            addParameter(AnalyticsParameterEvent.CONTENT_ID, selection.activityDefinitionRemoteIds.joinToString(","))
        })
        val result = ActivityBrowserResult(selection = selection, actionEvent = action)
        view.returnResult(result)
    }

    fun onEquipmentFilterClicked() {
        scope.launch {
            // The equipment list is queried only once; later taps reuse the same setup, so earlier
            // picks stay selected.
            if (!::equipmentFilterSetup.isInitialized) {
                val queryBuilder = ActivityQueryBuilder(ActivityQueryBuilder.ResultType.EQUIPMENT_LIST_ACTIVITY_DEFINITION)
                val equipmentList = activityFilterEquipmentItemRepository.findEquipmentList(queryBuilder)
                equipmentFilterSetup = EquipmentFilterSetup(selectionType = EquipmentFilterSetup.SelectionType.SINGLE, equipmentList = equipmentList)
            }
            view.showEquipmentFilter(equipmentFilterSetup)
            trackFilter("equipment", AnalyticsEvent.ACTION_FILTER_TAP)
        }
    }

    fun onLevelFilterClicked() {
        scope.launch {
            if (!::levelOptions.isInitialized) {
                // Each Difficulty id is stored as a Long uniqueId, which onLevelsApplied turns
                // back into a Difficulty through toInt and fromInt.
                levelOptions = Difficulty.values().map { BottomSheetFilterOptionItem(it.id.toLong(), resourceRetriever.getString(it.titleResId)) }
            }
            view.showFilterOptions(levelOptions)

            trackFilter("level", AnalyticsEvent.ACTION_FILTER_TAP)
        }
    }

    fun onItemClick(item: ActivityBrowserItem) = view.openActivityDetail(item.activityDefinitionRemoteId)

    fun returnResult(result: ActivityBrowserResult) = view.returnResult(result)

    // The picked date becomes the day the selection is added to.
    fun onDateSelected(date: Timestamp) {
        view.flowConfig.timestamp = date
        submitSelection()
    }

    fun onLevelsApplied(filterItems: List<BottomSheetFilterOptionItem>) {
        // Only checked options are kept; with none checked the difficulty filter becomes an empty
        // list.
        model.difficulties = filterItems.filter { it.isSelected }.map { Difficulty.fromInt(it.uniqueId.toInt()) }
        view.showDifficultyFilter(model.difficulties)
        updateData()
    }

    fun onEquipmentFilterSetupSelected(equipmentFilterSetup: EquipmentFilterSetup) {
        this.equipmentFilterSetup = equipmentFilterSetup
        // Only the first selected item is used; with none selected the key falls back to
        // "all_equipment" and the filter shows an empty name as inactive.
        val selected = equipmentFilterSetup.getSelectedItems().firstOrNull()
        model.equipmentKey = selected?.key ?: "all_equipment"
        view.updateEquipmentFilter(selected?.name.orEmpty(), selected != null)
        updateData()
    }

    fun onMuscleGroupSelected(id: String?, name: String?) {
        model.muscleGroup = id
        // A null id clears the muscle filter and marks it inactive before the list reloads.
        view.updateMuscleGroupFilter(name, id != null)
        updateData()
    }

    companion object
}

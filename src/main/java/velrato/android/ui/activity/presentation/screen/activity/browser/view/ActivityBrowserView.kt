/*
 * Defines the contract a presenter uses to drive the activity browser screen. The presenter
 * toggles list, loading, no-content, keyboard and action-button states, renders items and filter
 * controls, and reads back the search query, the selection and the mode flags. The outcome goes
 * back through returnResult as an ActivityBrowserResult. Several members have default bodies that
 * forward to other members, so an implementation must supply only the targets.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.view

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.screen.equipmentfilter.presenter.EquipmentFilterSetup
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItem

interface ActivityBrowserView {

    /**
     * Has the same type as the flowConfig carried in ActivityBrowserResult.Selection.
     */
    val flowConfig: ActivityFlowConfig

    fun hideListKeyboard()

    /**
     * Nullable, so callers must handle the case where no query is available.
     */
    fun getSearchQuery(): String?

    fun isInPreviewMode(): Boolean

    fun showMuscleGroupFilter(selectedMuscleGroup: String?)

    fun updateMuscleGroupFilter(title: String?, selected: Boolean)

    /**
     * filterApplied marks the equipment filter button as selected.
     */
    fun updateEquipmentFilter(equipment: String, filterApplied: Boolean)

    fun showSearchQuery(query: String)

    fun showActionButtons()

    fun hideNoContent()

    fun showActivities(activities: List<ActivityBrowserItem>)

    fun addActivities(activities: List<ActivityBrowserItem>)

    fun isInMultiSelectMode(): Boolean

    fun hideKeyboard() = showList()

    fun hideActionButtons()

    fun scrollToTop()

    fun hasSelection(): Boolean

    fun finishWithResult()

    fun showFilterOptions(options: List<BottomSheetFilterOptionItem>)

    fun showNoResults() = showDatePickerDialog()

    fun hideItems() = showLoading()

    fun showItemCount(count: Int)

    fun hideList()

    fun showDifficultyFilter(difficulties: List<Difficulty>)

    fun showEquipmentFilter(bundle: EquipmentFilterSetup)

    fun openActivityDetail(activityDefinitionId: Long)

    fun clearSearch() = showNoContent()

    /**
     * The result's resolveType later picks single, mass-assign or multi-select from the fields
     * that are set.
     */
    fun returnResult(result: ActivityBrowserResult)

    fun clearEquipmentFilter()

    fun hideLoading()

    /**
     * Returns a flag the caller reads instead of changing the screen.
     */
    fun showOnlyCardio(): Boolean

    fun showNoContent()

    fun showLoading()

    fun showList()

    fun showDatePickerDialog()

    fun colorizeSelectedItem()
}

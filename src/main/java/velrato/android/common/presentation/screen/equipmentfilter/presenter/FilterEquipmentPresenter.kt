/*
 * Drives the bulk-selection button of an equipment filter sheet. updateSelection picks which
 * button the view shows. Each button action rewrites every option's selected flag, refreshes the
 * list and recomputes the button. view and setup must be assigned before any other call.
 */
package velrato.android.common.presentation.screen.equipmentfilter.presenter

import velrato.android.common.domain.model.equipment.FilterEquipmentItem

class FilterEquipmentPresenter {

    lateinit var view: View
    lateinit var setup: EquipmentFilterSetup

    val filterOptions: List<FilterEquipmentItem>
        get() = setup.equipmentList

    fun setup(setup: EquipmentFilterSetup) {
        this.setup = setup
    }

    /**
     * Offers select all while nothing is selected, deselect all while everything is, and clear
     * otherwise; in single selection only clear, once an option is selected.
     */
    fun updateSelection() {
        val selectedCount = filterOptions.count { it.selected }
        when {
            // In single mode, clear also confirms the emptied selection at once. With nothing
            // selected, no button method is called.
            setup.selectionType == EquipmentFilterSetup.SelectionType.SINGLE -> if (selectedCount > 0) {
                view.showClear { selectAll(false); saveSelection() }
            }
            selectedCount == 0 -> view.showSelectAll { selectAll(true) }
            selectedCount == filterOptions.size -> view.showDeselectAll { selectAll(false) }
            else -> view.showClear { selectAll(false) }
        }
    }

    fun saveSelection() {
        view.onFilterConfirmed(setup)
    }

    /**
     * Example: three options with two selected get clear; clear sets all three to false,
     * refreshes, and then offers select all.
     */
    private fun selectAll(selected: Boolean) {
        // Mutates the setup's own items, so the setup later passed to onFilterConfirmed carries
        // the change.
        filterOptions.forEach { it.selected = selected }
        view.refreshList()
        updateSelection()
    }

    interface View {
        fun setupDialogShowListener()
        fun setItems(items: List<FilterEquipmentItem>)
        fun showSelectAll(onClick: () -> Unit)
        fun showDeselectAll(onClick: () -> Unit)
        fun showClear(onClick: () -> Unit)
        fun refreshList()
        fun onFilterConfirmed(setup: EquipmentFilterSetup)
    }
}

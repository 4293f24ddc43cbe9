package velrato.android.common.presentation.screen.equipmentfilter.presenter

import velrato.android.common.domain.model.equipment.FilterEquipmentItem

/**
 * The equipment options of a filter sheet with their selected flags, and whether one or several
 * can be chosen.
 */
class EquipmentFilterSetup(val selectionType: SelectionType, val equipmentList: List<FilterEquipmentItem>) {

    enum class SelectionType {
        SINGLE, MULTIPLE
    }

    fun getSelectedItems(): List<FilterEquipmentItem> = equipmentList.filter { it.selected }
}

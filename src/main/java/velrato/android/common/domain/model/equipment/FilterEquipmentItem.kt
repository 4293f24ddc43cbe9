package velrato.android.common.domain.model.equipment

/** An equipment filter option; [key] is the equipment key ("all_equipment" and "without_equipment" for the two special options). */
class FilterEquipmentItem(val key: String, val name: String) {

    var selected: Boolean = false

    val id: String
        get() = key
}

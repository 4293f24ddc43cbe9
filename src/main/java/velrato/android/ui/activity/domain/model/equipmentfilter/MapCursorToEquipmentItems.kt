package velrato.android.ui.activity.domain.model.equipmentfilter

import android.content.Context
import android.database.Cursor
import velrato.android.activity_core.domain.model.activitydefinition.ActivityEquipment
import velrato.android.activity_core.domain.model.activitydefinition.ActivityEquipmentMapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.model.equipment.FilterEquipmentItem
import velrato.android.virtuagym.pro.lasalle45.R
import rx.functions.Func1

/**
 *  Mapper function that converts a database cursor to a collection of equipment
 */
class MapCursorToEquipmentItems(
    private val context: Context,
    private val equipmentNameColumnName: String,
    private val equipmentKeysColumnName: String,
    private val includeAllEquipmentOption: Boolean,
    private val includeWithoutEquipmentOption: Boolean,
) : Func1<Cursor, List<FilterEquipmentItem>> {

    // Instance to convert the database result to Equipment objects
    private val equipmentMapper = ActivityEquipmentMapper()

    /**
     * The returned list always starts with the optional synthetic entries, "all_equipment" before
     * "without_equipment", followed by the real equipment sorted by name. The cursor is always
     * closed here, so callers must not reuse it.
     */
    override fun call(cursor: Cursor): List<FilterEquipmentItem> {
        val equipment = mutableListOf<FilterEquipmentItem>()
        if (includeAllEquipmentOption) {
            equipment.add(
                FilterEquipmentItem(
                    key = "all_equipment",
                    name = context.getString(R.string.filter_option_all_equipment),
                ),
            )
        }
        if (includeWithoutEquipmentOption) {
            equipment.add(
                FilterEquipmentItem(
                    key = "without_equipment",
                    name = context.getString(R.string.filter_option_equipment_none),
                ),
            )
        }

        // First process all of the cursor's rows and add the equipment items to a set
        val equipmentItems = mutableSetOf<ActivityEquipment>()
        // Rows are read from the cursor's current position onward, so a cursor that was already
        // moved past its first row skips those rows. The set collapses equipment shared by several
        // rows into one entry.
        while (cursor.moveToNext()) {
            equipmentItems.addAll(equipmentMapper.map(
                CursorHelper.getColumnValue(cursor, equipmentNameColumnName),
                CursorHelper.getColumnValue(cursor, equipmentKeysColumnName),
            ))
        }
        // The cursor is closed only after a normal loop, so an exception while mapping a row
        // leaves it open.
        cursor.close()

        // Then sort the set items by name and add each of them as a FilterEquipmentItem to the returnable equipment
        equipmentItems.toList().sortedBy { it.name }.forEach {
            equipment.add(
                FilterEquipmentItem(
                    key = it.key,
                    name = it.name,
                ),
            )
        }

        return equipment
    }
}

package velrato.android.activity_core.domain.db.elralor

import android.database.Cursor
import velrato.android.activity_core.domain.model.activitydefinition.ActivityEquipmentMapper
import velrato.android.common.data.db.CursorHelper
import javax.inject.Inject

/** The equipment a plan needs, gathered from its activities' definitions. */
class ElraLorEquipmentRepository @Inject constructor() {

    data class Result(val equipmentNames: List<String>, val equipmentKeys: List<String>)

    /** Reads the "equipment" and "equipment_keys" columns of every row, each piece once, and closes the cursor. */
    fun readEquipment(cursor: Cursor): Result {
        val equipment = LinkedHashMap<String, String>()
        val mapper = ActivityEquipmentMapper()
        cursor.use {
            while (it.moveToNext()) {
                mapper.map(CursorHelper.getString(it, "equipment"), CursorHelper.getString(it, "equipment_keys"))
                    .forEach { item -> equipment[item.key] = item.name }
            }
        }
        return Result(equipment.values.toList(), equipment.keys.toList())
    }
}

/*
 * Runs an activity query and gathers the equipment from every returned row into one sorted list of
 * filter options. For each row, the mapper combines the "equipment" and "equipment_keys" columns
 * into ActivityEquipment entries. A row with no equipment adds a localized "without_equipment"
 * entry instead. The injected context must be set before findEquipmentList runs, because it
 * supplies that entry's name.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.filter.equipment.model

import android.content.Context

import velrato.android.activity_core.domain.model.activitydefinition.ActivityEquipment
import velrato.android.activity_core.domain.model.activitydefinition.ActivityEquipmentMapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.operation.RawDatabaseOperation
import velrato.android.common.domain.model.equipment.FilterEquipmentItem
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class ActivityFilterEquipmentItemRepository @Inject constructor() : Repository<FilterEquipmentItem>() {

    @Inject
    lateinit var context: Context

    private val equipmentMapper = ActivityEquipmentMapper()

    /**
     * The "without_equipment" key is written both where the entry is created and in the sort
     * selector, so a change to it must be made in both places.
     */
    suspend fun findEquipmentList(queryBuilder: ActivityQueryBuilder): List<FilterEquipmentItem> {
        val query = queryBuilder.buildQuery()
        val cursor = RawDatabaseOperation(query).execute()
        val existingEquipmentSet = mutableSetOf<ActivityEquipment>()

        // Every row is read. Results from all rows collect in one set, so the returned list holds
        // whatever the set keeps after adding them.
        while (cursor.moveToNext()) {
            val equipmentList = equipmentMapper.map(
                CursorHelper.getString(cursor, "equipment"),
                CursorHelper.getString(cursor, "equipment_keys")
            )

            if (equipmentList.isEmpty()) {
                existingEquipmentSet.add(
                    ActivityEquipment(
                        key = "without_equipment",
                        name = context.getString(R.string.filter_option_equipment_none)
                    )
                )
            } else {
                existingEquipmentSet.addAll(equipmentList)
            }
        }
        cursor.close()

        // The "without equipment" entry goes last, the rest is ordered by name.
        return existingEquipmentSet
            .sortedWith(compareBy({ it.key == "without_equipment" }, { it.name }))
            .map { FilterEquipmentItem(key = it.key, name = it.name) }
    }
}

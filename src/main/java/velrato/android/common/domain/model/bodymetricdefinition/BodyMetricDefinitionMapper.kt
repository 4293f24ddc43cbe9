/*
 * Converts body metric definitions between database rows, API JSON models and ContentValues. The
 * row path and the JSON path build the same domain object with the same unit type fallback, and
 * toContentValues writes the columns that fromCursor reads.
 */
package velrato.android.common.domain.model.bodymetricdefinition

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.api.bodymetricdefinition.jsonmodel.BodyMetricDefinitionJsonModel
import velrato.android.common.presentation.widget.picker.Increment
import javax.inject.Inject

/** Maps definitions to and from the bodymetricdef table (unit_type holds the UnitType ordinal). */
class BodyMetricDefinitionMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<BodyMetricDefinition>,
    Mapper.ContentValuesMapper<BodyMetricDefinition> {

    /**
     * Null text columns become "". An ordinal outside UnitType, for example 7 with four constants,
     * falls back to DIMENSION_LESS instead of throwing.
     */
    override fun fromCursor(cursor: Cursor) = BodyMetricDefinition(
        CursorHelper.getString(cursor, "type") ?: "",
        CursorHelper.getString(cursor, "name") ?: "",
        BodyMetricDefinition.UnitType.values().getOrElse(CursorHelper.getInt(cursor, "unit_type")) { BodyMetricDefinition.UnitType.DIMENSION_LESS },
        CursorHelper.getString(cursor, "unit_metric") ?: "",
        CursorHelper.getString(cursor, "unit_imperial") ?: "",
        CursorHelper.getInt(cursor, "ord"),
        CursorHelper.getFloat(cursor, "max").toInt(),
        Increment.of(CursorHelper.getFloat(cursor, "increment")),
        CursorHelper.getBoolean(cursor, "read_only"),
        CursorHelper.getBoolean(cursor, "pro_only")
    )

    fun fromJsonModels(jsonModels: List<BodyMetricDefinitionJsonModel>) = jsonModels.map {
        // Uses the same unit_type fallback as fromCursor. read_only and pro_only are true only
        // when exactly 1, so 0 or 2 gives false.
        BodyMetricDefinition(it.type, it.name, BodyMetricDefinition.UnitType.values().getOrElse(it.unit_type) { BodyMetricDefinition.UnitType.DIMENSION_LESS },
            it.unit_metric ?: "", it.unit_imperial ?: "", it.ord, it.max.toInt(), Increment.of(it.increment), it.read_only == 1, it.pro_only == 1)
    }

    override fun toContentValues(entity: BodyMetricDefinition) = ContentValues().apply {
        put("type", entity.type)
        put("name", entity.name)
        // Stored by ordinal, so reordering or inserting UnitType constants changes the meaning of
        // existing rows.
        put("unit_type", entity.unitType.ordinal)
        put("unit_metric", entity.metricUnit)
        put("unit_imperial", entity.imperialUnit)
        put("ord", entity.order)
        // Written as an Int, but fromCursor reads it as a float and truncates it back to Int.
        put("max", entity.maxValue)
        // Only the step value is stored; fromCursor rebuilds the Increment with Increment.of.
        put("increment", entity.increment.increment)
        put("read_only", entity.isReadOnly)
        put("pro_only", entity.isProOnly)
    }
}

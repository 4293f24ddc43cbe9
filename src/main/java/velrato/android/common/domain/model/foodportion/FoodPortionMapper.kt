/*
 * Converts FoodPortion objects to and from the JSON API models, request bodies, ContentValues and
 * Cursor rows. JSON lists go element by element through fromJsonModel, and map does the same for a
 * single model. toContentValues writes the same column names that fromCursor reads, so a saved row
 * can be read back. A zero id is treated as "not assigned": it is written as null, and it comes
 * back as 0 when the column is absent from the cursor. Every write also stamps an edit time in
 * seconds.
 */
package velrato.android.common.domain.model.foodportion

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.api.jsonModel.JsonModel
import velrato.android.common.domain.api.foodportion.jsonmodel.FoodPortionJsonModel
import velrato.android.common.domain.api.foodportion.requestbody.FoodPortionJsonRequestBody
import javax.inject.Inject

class FoodPortionMapper @Inject constructor() : Mapper.JsonModelMapper<FoodPortionJsonModel, FoodPortion>, Mapper.JsonRequestBodyMapper<FoodPortionJsonRequestBody, FoodPortion>, Mapper.ContentValuesMapper<FoodPortion>, Mapper.CursorMapper<FoodPortion> {

    override fun mapList(jsonModels: List<FoodPortionJsonModel>): List<FoodPortion> {
        return jsonModels.map {
            fromJsonModel(it)
        }
    }

    /**
     * Reads the row the cursor is already positioned on and does not move it. Name, weight, amount
     * and unit are always looked up, while the remaining four columns fall back to defaults when
     * absent.
     */
    override fun fromCursor(cursor: Cursor): FoodPortion {
        val portionName = cursor.getString(cursor.getColumnIndex("portion_name"))
        val portionWeight = cursor.getInt(cursor.getColumnIndex("portion_weight"))
        val portionAmount = cursor.getDouble(cursor.getColumnIndex("portion_amount"))
        val portionUnit = cursor.getString(cursor.getColumnIndex("portion_unit"))

        val portionDefaultColumnIndex = cursor.getColumnIndex("portion_default")
        val portionIdColumnIndex = cursor.getColumnIndex("portion_id")
        val localFoodIdColumnIndex = cursor.getColumnIndex("local_food_id")
        val localPortionIdColumnIndex = cursor.getColumnIndex("_id")

        // These columns may be missing from the cursor, in which case defaults are used
        val isDefault = if (portionDefaultColumnIndex != -1) cursor.getInt(portionDefaultColumnIndex) == 1 else false
        val portionId = if (portionIdColumnIndex != -1) cursor.getInt(portionIdColumnIndex) else 0
        val localFoodId = if (localFoodIdColumnIndex != -1) cursor.getInt(localFoodIdColumnIndex).toLong() else 0L
        val localPortionId = if (localPortionIdColumnIndex != -1) cursor.getInt(localPortionIdColumnIndex) else 0

        // The constructor takes no local ids, so the foreign food id and the row's own _id are
        // assigned after construction.
        val portion = FoodPortion(portionId, portionName, portionWeight, portionAmount, portionUnit, isDefault)
        portion.refLocalFoodId = localFoodId
        portion.localId = localPortionId.toLong()
        return portion
    }

    override fun map(externalModel: FoodPortionJsonModel): FoodPortion {
        return fromJsonModel(externalModel)
    }

    /**
     * A null name becomes an empty string so FoodPortion always receives a non-null name. The
     * other fields are passed through unchanged.
     */
    fun fromJsonModel(jsonModel: FoodPortionJsonModel): FoodPortion {
        return FoodPortion(
                jsonModel.mId, jsonModel.name ?: "",
                jsonModel.weight, jsonModel.amount, jsonModel.unit, jsonModel.isDefault)
    }

    override fun toRequestBody(entity: FoodPortion) = FoodPortionJsonRequestBody(entity)

    override fun toContentValues(foodPortion: FoodPortion): ContentValues {
        val values = ContentValues()
        // An id of 0 is stored as null, so 0 → null and 42 → 42.
        values.put("portion_id", if (foodPortion.id == 0) null else foodPortion.id)
        values.put("portion_name", foodPortion.name)

        values.put("portion_weight", foodPortion.weight)

        values.put("portion_amount", foodPortion.amount)
        values.put("portion_unit", foodPortion.unit)
        // This is stored as a Boolean, and fromCursor reads it back as an integer that counts as
        // default only when it equals 1.
        values.put("portion_default", foodPortion.isDefault)
        // Mirrors portion_id: a local id of 0L is written as null rather than as 0.
        values.put("_id", if (foodPortion.localId == 0L) null else foodPortion.localId)
        values.put("local_food_id", foodPortion.refLocalFoodId)

        // Integer division truncates to whole seconds, so 5999 ms is stored as 5.
        val editDate = System.currentTimeMillis() / 1000
        values.put("timestamp_edit", editDate)

        return values
    }
}

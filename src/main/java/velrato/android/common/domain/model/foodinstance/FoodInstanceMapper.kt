/*
 * Converts logged foods between cursor rows, API JSON objects and ContentValues. Each row holds
 * both the food's server id (food_id) and its local row id (local_food_id). JSON supplies only the
 * server id, so fromJson sets the local food id to 0 and leaves the link to the local food to
 * whoever stores the instance.
 */
package velrato.android.common.domain.model.foodinstance

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper.Companion.getBoolean
import velrato.android.common.data.db.CursorHelper.Companion.getFloat
import velrato.android.common.data.db.CursorHelper.Companion.getLong
import velrato.android.common.data.db.CursorHelper.Companion.getNullableLong
import velrato.android.common.data.db.CursorHelper.Companion.getString
import velrato.android.common.data.unit.Timestamp
import org.json.JSONObject
import javax.inject.Inject

/** Maps food_instance rows (times in seconds) and the API's JSON objects. */
class FoodInstanceMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<FoodInstance>, Mapper.ContentValuesMapper<FoodInstance> {

    /**
     * amount is read directly from the cursor as a double, and getColumnIndexOrThrow throws
     * IllegalArgumentException if that column is missing.
     */
    override fun fromCursor(cursor: Cursor) = FoodInstance(
        getNullableLong(cursor, "_id"), getNullableLong(cursor, "inst_id"), getString(cursor, "food_id"), getLong(cursor, "local_food_id"),
        cursor.getDouble(cursor.getColumnIndexOrThrow("amount")), Timestamp.fromSeconds(getLong(cursor, "timestamp")), getBoolean(cursor, "deleted"),
        Timestamp.fromSeconds(getLong(cursor, "timestamp_edit"))
    )

    /**
     * getLong makes inst_id required: a missing or non-numeric value throws JSONException. Other
     * missing keys fall back to 0, 0.0 or false, and food_id becomes null instead of "".
     */
    fun fromJson(json: JSONObject) = FoodInstance(
        null, json.getLong("inst_id"), json.optString("food_id").ifEmpty { null }, 0L, json.optDouble("amount", 0.0),
        Timestamp.fromSeconds(json.optLong("timestamp")), json.optInt("deleted") == 1, Timestamp.fromSeconds(json.optLong("timestamp_edit"))
    )

    /**
     * _id is not written; timestamp and timestamp_edit go in as seconds, the unit that fromCursor
     * reads back with fromSeconds.
     */
    override fun toContentValues(entity: FoodInstance) = ContentValues().apply {
        put("inst_id", entity.remoteId); put("food_id", entity.foodDefinitionRemoteId); put("local_food_id", entity.foodDefinitionLocalId)
        put("amount", entity.amount); put("timestamp", entity.timestamp.seconds); put("deleted", entity.isDeleted)
        put("timestamp_edit", entity.modified.seconds)
    }
}

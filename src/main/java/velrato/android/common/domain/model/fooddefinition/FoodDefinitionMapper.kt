/*
 * Converts foods between three forms: database rows read through the cursor helpers, JSON objects,
 * and ContentValues for writing rows. The cursor and ContentValues paths share the same columns,
 * except that _id is read but never written. A food built from JSON has no local id, no image
 * bytes and a false dirty flag, so those values only exist once a row is read back.
 */
package velrato.android.common.domain.model.fooddefinition

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper.Companion.getBlob
import velrato.android.common.data.db.CursorHelper.Companion.getBoolean
import velrato.android.common.data.db.CursorHelper.Companion.getInt
import velrato.android.common.data.db.CursorHelper.Companion.getLong
import velrato.android.common.data.db.CursorHelper.Companion.getNullableLong
import velrato.android.common.data.db.CursorHelper.Companion.getString
import velrato.android.common.data.unit.Timestamp
import org.json.JSONObject
import javax.inject.Inject

/** Maps food_definition rows (edit time in seconds) and the API's JSON objects. */
class FoodDefinitionMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<FoodDefinition>, Mapper.ContentValuesMapper<FoodDefinition> {

    /**
     * A null name column becomes an empty string, while id and url_id stay nullable; localId is
     * null only when _id itself is null.
     */
    override fun fromCursor(cursor: Cursor) = FoodDefinition(
        getNullableLong(cursor, "_id"), getString(cursor, "id"), getString(cursor, "url_id"), getString(cursor, "name") ?: "",
        getInt(cursor, "status"), getBoolean(cursor, "deleted"), Timestamp.fromSeconds(getLong(cursor, "timestamp_edit"))
    ).apply {
        // The image fields are not constructor parameters, so they are set inside apply after the
        // object is built.
        imageFilename = getString(cursor, "image")
        imageBytes = getBlob(cursor, "image_bytes")
        imageDirty = getBoolean(cursor, "image_dirty")
    }

    /**
     * optString returns "" for a missing key, which ifEmpty turns into null for id, url_id and
     * image, while a missing name stays "". deleted is true only when it equals 1, so 2 gives
     * false, and a missing timestamp_edit gives zero seconds.
     */
    fun fromJson(json: JSONObject) = FoodDefinition(
        null, json.optString("id").ifEmpty { null }, json.optString("url_id").ifEmpty { null }, json.optString("name"),
        json.optInt("status"), json.optInt("deleted") == 1, Timestamp.fromSeconds(json.optLong("timestamp_edit"))
    ).apply { imageFilename = json.optString("image").ifEmpty { null } }

    /**
     * _id is left out, so the row id comes from the insert or from the caller's where clause;
     * booleans are put as Boolean values.
     */
    override fun toContentValues(entity: FoodDefinition) = ContentValues().apply {
        put("id", entity.remoteId); put("url_id", entity.urlId); put("name", entity.name); put("status", entity.status)
        put("deleted", entity.isDeleted); put("timestamp_edit", entity.modified.seconds); put("image", entity.imageFilename)
        put("image_bytes", entity.imageBytes); put("image_dirty", entity.imageDirty)
    }
}

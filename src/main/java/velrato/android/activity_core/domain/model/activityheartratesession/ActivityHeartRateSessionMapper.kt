/*
 * Converts heart rate sessions between database cursors, ContentValues and graph points. Reading
 * parses the heart_rate_values column through HeartRateJsonParser with no activity timestamp, so
 * stored samples are read as absolute epoch millis. Writing serialises them with
 * withActivityTimeStamps false, so both directions agree. The parser is field-injected and must be
 * set before either method runs.
 */
package velrato.android.activity_core.domain.model.activityheartratesession

import android.content.ContentValues
import android.database.Cursor

import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.InvalidCursorException
import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.features.heartrate.domain.model.HeartRate

import javax.inject.Inject

class ActivityHeartRateSessionMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<ActivityHeartRateSession>, Mapper.ContentValuesMapper<ActivityHeartRateSession> {

    @Inject
    lateinit var heartRateJsonParser: HeartRateJsonParser

    override fun fromCursor(cursor: Cursor): ActivityHeartRateSession {
        return try {
            val heartRateJsonString = CursorHelper.getString(cursor, "heart_rate_values")
            val heartRateValues = heartRateJsonParser.fromJson(heartRateJsonString, null)
            ActivityHeartRateSession(
                CursorHelper.getLong(cursor, "_id"),
                CursorHelper.getLong(cursor, "activity_local_id"),
                CursorHelper.getLong(cursor, "activity_remote_id"),
                heartRateValues,
                CursorHelper.getBoolean(cursor, "dirty")
            )
        } catch (e: IllegalArgumentException) {
            // Argument errors from reading columns are rethrown as InvalidCursorException. JSON
            // errors never reach here, because the parser logs them and returns what it had
            // parsed.
            throw InvalidCursorException(e)
        }
    }

    /**
     * localId is never put, so these values do not set the _id column.
     */
    override fun toContentValues(entity: ActivityHeartRateSession): ContentValues {
        val result = ContentValues()
        val heartRateJsonString = heartRateJsonParser.toJson(entity.heartRateValues, false)
        result.put("activity_local_id", entity.activityLocalId)
        result.put("activity_remote_id", entity.activityRemoteId)
        result.put("heart_rate_values", heartRateJsonString)
        result.put("dirty", entity.dirty)
        return result
    }

    /**
     * Each sample becomes one point, with its value as a float and its timestamp, in list order.
     * An empty list yields no points.
     */
    fun toGraphEntries(heartRates: List<HeartRate>): List<GraphEntry> {
        val result = ArrayList<GraphEntry>()
        for (heartRate in heartRates) {
            result.add(GraphEntry(heartRate.value.toFloat(), heartRate.timestamp))
        }
        return result
    }
}

/*
 * Converts TrainingSession between a database row (Cursor in, ContentValues out), server JSON
 * models and the PUT request body. The perform date travels as "yyyy-MM-dd" text in every
 * direction, and timestamps travel as epoch milliseconds. Heart rate is kept on the session as a
 * JSON string: fromJsonModels serializes the server's list into it, and toPutRequestBody parses it
 * back. Only the JSON path fills trainingSessionActivities, from remote activity ids; rows read
 * from a cursor carry no activity data.
 */
package velrato.android.activity_core.trainingsessions.db

import android.content.ContentValues
import android.database.Cursor

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.activity_core.trainingsessions.model.TrainingSessionActivity
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.trainingsession.jsonmodel.TrainingSessionHeartRateJsonModel
import velrato.android.common.domain.api.trainingsession.jsonmodel.TrainingSessionJsonModel
import velrato.android.common.domain.api.trainingsession.requestbody.TrainingSessionPutRequestBody
import velrato.android.common.domain.sync.movetolibrary.SyncableObjectMapper
import velrato.android.logging.Logger

import java.text.SimpleDateFormat
import java.util.Date

object TrainingSessionMapper : Mapper(),
        Mapper.ContentValuesMapper<TrainingSession>,
        Mapper.CursorMapper<TrainingSession>,
        SyncableObjectMapper<TrainingSession> {
    override fun fromCursor(cursor: Cursor): TrainingSession {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared; it parses using the default time zone.
        val sDateTransferFormat = SimpleDateFormat("yyyy-MM-dd")
        // Throws if the column is null (!!) or the text does not match the pattern
        // (ParseException).
        val performDate = sDateTransferFormat.parse(CursorHelper.getString(cursor, "perform_date")!!)!!
        // A stored 0 for any of these three optional timestamps is read back as null.
        val timestampHrStarted = CursorHelper.getLong(cursor, "timestamp_hr_started")
        val timestampDeleted = CursorHelper.getLong(cursor, "timestamp_deleted")
        val timestampCompleted = CursorHelper.getLong(cursor, "timestamp_completed")
        // The row holds no activity data, so both activity lists come back null.
        return TrainingSession(
                guid = CursorHelper.getString(cursor, "guid")!!,
                userId = CursorHelper.getInt(cursor, "user_id"),
                performDate = Date(performDate.time),
                heartRateSession = CursorHelper.getString(cursor, "heart_rate"),
                timestampHrStarted = if (timestampHrStarted == 0L) null else Timestamp.fromMillis(timestampHrStarted),
                timestampCreated = Timestamp.fromMillis(CursorHelper.getLong(cursor, "timestamp_created")),
                timestampUpdated = Timestamp.fromMillis(CursorHelper.getLong(cursor, "timestamp_updated")),
                timestampDeleted = if (timestampDeleted == 0L) null else Timestamp.fromMillis(timestampDeleted),
                timestampCompleted = if (timestampCompleted == 0L) null else Timestamp.fromMillis(timestampCompleted),
                dirty = CursorHelper.getBoolean(cursor, "dirty"),
                trainingSessionActivities = null,
                activityInstances = null)
    }

    override fun toContentValues(entity: TrainingSession): ContentValues {
        val values = ContentValues()
        val sDateTransferFormat = SimpleDateFormat("yyyy-MM-dd")
        val performDateString = sDateTransferFormat.format(entity.performDate)
        values.put("guid", entity.guid)
        values.put("user_id", entity.userId)
        values.put("perform_date", performDateString)
        values.put("heart_rate", entity.heartRateSession)
        // Stored as 1/0 and read back by CursorHelper.getBoolean in fromCursor.
        values.put("dirty", if (entity.dirty) 1 else 0)

        // Absent optional timestamps are written as null values; created and updated are always
        // present.
        values.put("timestamp_hr_started", entity.timestampHrStarted?.millis)
        values.put("timestamp_created", entity.timestampCreated.millis)
        values.put("timestamp_updated", entity.timestampUpdated.millis)
        values.put("timestamp_deleted", entity.timestampDeleted?.millis)
        values.put("timestamp_completed", entity.timestampCompleted?.millis)

        return values
    }

    /**
     * Every session built here is marked not dirty, and one malformed perform_date aborts the
     * whole list with a ParseException.
     */
    fun fromJsonModels(jsonModels: List<TrainingSessionJsonModel>): List<TrainingSession> {
        val trainingSessions = ArrayList<TrainingSession>()
        val sDateTransferFormat = SimpleDateFormat("yyyy-MM-dd")
        for (jsonModel in jsonModels) {
            val performDate = sDateTransferFormat.parse(jsonModel.perform_date)!!
            val timestamp_deleted = jsonModel.timestamp_deleted
            val timestampDeleted = if (timestamp_deleted == null) null else Timestamp.fromMillis(timestamp_deleted.toLong())
            val timestamp_completed = jsonModel.timestamp_completed
            val timestampCompleted = if (timestamp_completed == null) null else Timestamp.fromMillis(timestamp_completed.toLong())

            val activityInstances = ArrayList<TrainingSessionActivity>()
            // Each remote activity id becomes one entry that carries the session guid and no local
            // id; for example, ids [7, 9] give two entries with remote ids 7 and 9.
            for (activityId in jsonModel.activity_instances) {
                activityInstances.add(TrainingSessionActivity(
                        guid = jsonModel.guid,
                        activityInstanceLocalId = null,
                        activityInstanceRemoteId = activityId.toLong()))
            }

            val heart_rates = jsonModel.heart_rates
            // A null or empty list gives null, and a non-empty list is serialized to a JSON
            // string; if serialization throws, the error is logged and an empty string is stored
            // instead.
            val heartRate: String? = when {
                heart_rates == null -> null
                heart_rates.isNotEmpty() -> try {
                    Moshi.Builder()
                            .build()
                            .adapter<List<TrainingSessionHeartRateJsonModel>>(Types.newParameterizedType(
                                    List::class.java, TrainingSessionHeartRateJsonModel::class.java))
                            .toJson(heart_rates)
                } catch (e: Exception) {
                    Logger.log(e)
                    ""
                }
                else -> null
            }

            val timestamp_hr_started = jsonModel.timestamp_hr_started
            // Unlike fromCursor, this fills trainingSessionActivities from the server ids while
            // leaving activityInstances null.
            trainingSessions.add(TrainingSession(
                    guid = jsonModel.guid,
                    userId = jsonModel.user_id,
                    performDate = performDate,
                    heartRateSession = heartRate,
                    timestampHrStarted = if (timestamp_hr_started == null) null else Timestamp.fromMillis(timestamp_hr_started.toLong()),
                    timestampCreated = Timestamp.fromMillis(jsonModel.timestamp_created.toLong()),
                    timestampUpdated = Timestamp.fromMillis(jsonModel.timestamp_updated.toLong()),
                    timestampDeleted = timestampDeleted,
                    timestampCompleted = timestampCompleted,
                    dirty = false,
                    trainingSessionActivities = activityInstances,
                    activityInstances = null))
        }

        return trainingSessions
    }

    /**
     * Builds the upload body, with arguments passed by position, so their order must match the
     * TrainingSessionPutRequestBody constructor.
     */
    fun toPutRequestBody(entity: TrainingSession): TrainingSessionPutRequestBody {
        val activityIds = ArrayList<Long>()
        // Only activities with a remote id are sent; for example, remote ids [5, null] give [5]. A
        // null activity list gives an empty list.
        entity.trainingSessionActivities?.mapNotNullTo(activityIds) {
            it.activityInstanceRemoteId
        }

        // Parses the stored heart-rate JSON back into a list; a null string or a parse failure
        // (which is logged) sends null.
        val heartRate = entity.heartRateSession?.let {
            try {
                Moshi.Builder()
                        .build()
                        .adapter<List<TrainingSessionHeartRateJsonModel>>(Types.newParameterizedType(
                                List::class.java, TrainingSessionHeartRateJsonModel::class.java))
                        .fromJson(it)
            } catch (e: Exception) {
                Logger.log(e)
                null
            }
        }

        val sDateTransferFormat = SimpleDateFormat("yyyy-MM-dd")

        // Missing completed and deleted timestamps are sent as 0, while a missing heart-rate start
        // time is sent as null.
        return TrainingSessionPutRequestBody(
                entity.guid,
                sDateTransferFormat.format(entity.performDate),
                heartRate,
                entity.timestampHrStarted?.millis,
                entity.timestampCreated.millis,
                entity.timestampUpdated.millis,
                entity.timestampCompleted?.millis ?: 0L,
                entity.timestampDeleted?.millis ?: 0L,
                activityIds)
    }
}

/*
 * Turns a cursor row into an Activity, an Activity into ContentValues, and backend JSON models
 * into Activities. Speed, distance and weight take the injected units as they are, with no
 * conversion. Sets are rebuilt from parallel arrays of reps, weights and rests indexed by set
 * position: a missing weight becomes 0 and a missing rest becomes 30. Amount, intensity, heart
 * rate average, remote link, the external flag and rounds are not read from either source; they
 * come back as null, 0 or false.
 */
package velrato.android.activity_core.domain.model.activity

import android.content.ContentValues
import android.database.Cursor
import velrato.android.activity_core.domain.api.activity.jsonmodel.ActivityJsonModel
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.util.BitFiddling
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Maps activities to and from "actinst" rows and the backend's json. Reps of REPS sets are stored
 * in the reps blob, those of SECONDS sets in seconds_in_sets; weights are a float blob in the
 * user's weight unit, rests a comma separated list.
 */
class ActivityMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<Activity>, Mapper.ContentValuesMapper<Activity> {

    /**
     * These units are lateinit and only fromCursor and map read them, so those two need an
     * injected mapper. toContentValues never reads them, so a mapper built with a plain
     * constructor call can still write rows.
     */
    @Inject lateinit var velocityUnit: VelocityUnit
    @Inject lateinit var distanceUnit: DistanceUnit
    @Inject lateinit var weightUnit: WeightUnit

    override fun fromCursor(cursor: Cursor): Activity {
        val setType = SetType.fromInt(CursorHelper.getInt(cursor, ActivityTable.SET_TYPE))
        // If the seconds column is missing, the activity gets no sets.
        val reps = if (setType == SetType.SECONDS) {
            CursorHelper.getIntArray(cursor, ActivityTable.SECONDS_IN_SETS) ?: IntArray(0)
        } else {
            BitFiddling.toIntArray(CursorHelper.getBlob(cursor, ActivityTable.REPS))
        }
        val weights = BitFiddling.toFloatArray(CursorHelper.getBlob(cursor, ActivityTable.WEIGHTS))
        val rests = CursorHelper.getIntArray(cursor, ActivityTable.RESTS_AFTER_SETS) ?: IntArray(0)
        // The reps array sets how many sets there are. For example, reps [10, 8] with weights
        // [20f] and no rests give sets (10, 20f, 30) and (8, 0f, 30).
        val sets = reps.mapIndexed { i, rep ->
            StrengthSet(rep, Weight(weights.getOrElse(i) { 0f }, weightUnit), setType, rests.getOrElse(i) { 30 })
        }
        // Read as nullable, so a row with no timestamp keeps a null timestamp.
        val timestamp = CursorHelper.getNullableLong(cursor, ActivityTable.TIMESTAMP)
        // The arguments follow Activity's parameter order. The "actinstid" column is the remote id
        // and "_id" the local id.
        return Activity(
            CursorHelper.getNullableLong(cursor, "actinstid"),
            CursorHelper.getLong(cursor, "_id"),
            CursorHelper.getLong(cursor, ActivityTable.ACTIVITY_DEFINITION_ID),
            CursorHelper.getNullableLong(cursor, ActivityTable.USER_ID),
            null,
            0,
            Duration(CursorHelper.getLong(cursor, ActivityTable.DURATION), TimeUnit.SECONDS),
            CursorHelper.getBoolean(cursor, ActivityTable.DONE),
            CursorHelper.getInt(cursor, ActivityTable.KCAL),
            Velocity(CursorHelper.getFloat(cursor, ActivityTable.SPEED), velocityUnit),
            Distance(CursorHelper.getFloat(cursor, ActivityTable.DISTANCE), distanceUnit),
            CursorHelper.getNullableLong(cursor, ActivityTable.PLANINST_LOCAL_ID),
            CursorHelper.getNullableLong(cursor, ActivityTable.PLANINST_ID),
            CursorHelper.getNullableLong(cursor, ActivityTable.PLAN_DEFINITION_LOCAL_ID),
            CursorHelper.getNullableLong(cursor, ActivityTable.PLAN_ID),
            CursorHelper.getInteger(cursor, ActivityTable.DAY_ID),
            CursorHelper.getInt(cursor, ActivityTable.ORD),
            timestamp?.let { Timestamp.fromMillis(it) },
            Timestamp.fromMillis(CursorHelper.getLong(cursor, ActivityTable.MODIFIED)),
            sets,
            setType,
            null,
            null,
            CursorHelper.getString(cursor, ActivityTable.EXTERNAL_ACTIVITY_ID),
            ExternalOrigin.fromValue(CursorHelper.getString(cursor, ActivityTable.EXTERNAL_ORIGIN)),
            false,
            CursorHelper.getString(cursor, ActivityTable.CLIENT_ID),
            null,
            CursorHelper.getNullableLong(cursor, ActivityTable.ORIGINAL_ACTIVITY_INSTANCE_ID),
            CursorHelper.getBoolean(cursor, ActivityTable.DIRTY),
            CursorHelper.getBoolean(cursor, ActivityTable.DELETED)
        ).apply {
            // These fields are not constructor parameters, so they are set after construction;
            // dataSource and excludedFromOneRm keep their defaults.
            coachNote = CursorHelper.getString(cursor, ActivityTable.COACH_NOTE)
            personalNote = CursorHelper.getString(cursor, ActivityTable.PERSONAL_NOTE)
            steps = CursorHelper.getInteger(cursor, ActivityTable.STEPS)
            restAfterExercise = CursorHelper.getInteger(cursor, ActivityTable.INST_REST_AFTER_EXERCISE)
            eventId = CursorHelper.getString(cursor, ActivityTable.EVENT_ID)
            dayName = CursorHelper.getString(cursor, ActivityTable.DAY_NAME)
            linkedToNextInOrder = CursorHelper.getBoolean(cursor, ActivityTable.LINKED_TO_NEXT_IN_ORDER)
        }
    }

    /**
     * The local id is not written, so the row id comes from the insert or from the caller's where
     * clause. Nullable fields are put even when null, so an update with these values clears those
     * columns.
     */
    override fun toContentValues(entity: Activity): ContentValues {
        val values = ContentValues()
        // reps holds repetitions for REPS sets and seconds for SECONDS sets; only one of the two
        // columns is written.
        val reps = entity.strengthSets.map { it.reps }
        values.put("actinstid", entity.remoteId)
        values.put(ActivityTable.ACTIVITY_DEFINITION_ID, entity.definitionId)
        values.put(ActivityTable.USER_ID, entity.userId)
        values.put(ActivityTable.ORD, entity.order)
        values.put(ActivityTable.DONE, entity.done)
        values.put(ActivityTable.KCAL, entity.calories)
        values.put(ActivityTable.COACH_NOTE, entity.coachNote)
        values.put(ActivityTable.PERSONAL_NOTE, entity.personalNote)
        values.put(ActivityTable.DIRTY, entity.isDirty)
        values.put(ActivityTable.DELETED, entity.deleted)
        values.put(ActivityTable.TIMESTAMP, entity.timestamp?.millis)
        values.put(ActivityTable.MODIFIED, entity.modified.millis)
        // Only the column for the current set type is put. The other is left out of the values, so
        // an update keeps whatever that column held.
        if (entity.setType == SetType.SECONDS) {
            values.put(ActivityTable.SECONDS_IN_SETS, joinToString(reps))
        } else {
            values.put(ActivityTable.REPS, BitFiddling.toByteArray(reps))
        }
        // Each weight goes in as the raw int bits of its float; for example, 20f becomes
        // 0x41A00000, which is then packed to bytes. fromCursor reads the column with
        // BitFiddling.toFloatArray.
        values.put(ActivityTable.WEIGHTS, BitFiddling.intArrayToBytes(entity.strengthSets.map { it.weight.value.toRawBits() }.toIntArray()))
        // Rests are written with joinToString, like the reps of SECONDS sets; fromCursor reads
        // them back with getIntArray.
        values.put(ActivityTable.RESTS_AFTER_SETS, joinToString(entity.strengthSets.map { it.duration }))
        values.put(ActivityTable.SET_TYPE, entity.setType.value)
        values.put(ActivityTable.DISTANCE, entity.distance.value)
        values.put(ActivityTable.SPEED, entity.velocity.value)
        // Duration is stored in whole seconds, the unit fromCursor reads it back in.
        values.put(ActivityTable.DURATION, entity.duration.getTotalSeconds())
        values.put(ActivityTable.INST_REST_AFTER_EXERCISE, entity.restAfterExercise)
        values.put(ActivityTable.STEPS, entity.steps)
        // These are the plan id columns that InsertPlanDefinitions and the DeletePlanDefinitions
        // operations match template rows on.
        values.put(ActivityTable.PLAN_DEFINITION_LOCAL_ID, entity.elraLorLocalId)
        values.put(ActivityTable.PLAN_ID, entity.elraLorRemoteId)
        values.put(ActivityTable.PLANINST_ID, entity.planInstanceRemoteId)
        values.put(ActivityTable.PLANINST_LOCAL_ID, entity.planInstanceLocalId)
        values.put(ActivityTable.DAY_ID, entity.elraLorDayId)
        values.put(ActivityTable.EXTERNAL_ACTIVITY_ID, entity.externalActivityId)
        // The origin is stored by its technicalName, and fromCursor maps it back with
        // ExternalOrigin.fromValue. A null origin is stored as null.
        values.put(ActivityTable.EXTERNAL_ORIGIN, entity.externalOrigin?.technicalName)
        values.put(ActivityTable.CLIENT_ID, entity.clientId)
        values.put(ActivityTable.EVENT_ID, entity.eventId)
        values.put(ActivityTable.ORIGINAL_ACTIVITY_INSTANCE_ID, entity.originalActivityInstanceId)
        values.put(ActivityTable.DAY_NAME, entity.dayName)
        values.put(ActivityTable.LINKED_TO_NEXT_IN_ORDER, entity.linkedToNextInOrder)
        return values
    }

    /**
     * Maps the models one to one, in order. The local ids start null; InsertPlanDefinitions sets
     * the plan's local id on activities it inserts.
     */
    fun map(jsonModels: List<ActivityJsonModel>): List<Activity> = jsonModels.map { json ->
        val setType = if (json.time_based) SetType.SECONDS else SetType.REPS
        val reps = (if (json.time_based) json.time_reps else json.reps).orEmpty()
        val sets = reps.mapIndexed { i, rep ->
            StrengthSet(rep, Weight(json.weights?.getOrNull(i) ?: 0f, weightUnit), setType, json.rest_sets?.getOrNull(i) ?: 30)
        }
        // Backend timestamps are in seconds, unlike the millisecond columns. A missing
        // timestamp_edit becomes second 0. done and deleted are true only when their field equals
        // 1.
        Activity(
            json.act_inst_id, null, json.act_id, json.user_id, null, 0,
            Duration(json.duration, TimeUnit.SECONDS), json.done == 1, json.kcal,
            Velocity(json.speed, velocityUnit), Distance(json.distance, distanceUnit),
            null, json.plan_inst_id, null, json.plan_id, json.plan_day_index, json.order,
            json.timestamp?.let { Timestamp.fromSeconds(it) },
            Timestamp.fromSeconds(json.timestamp_edit ?: 0L),
            sets, setType, null, null, json.external_activity_id, ExternalOrigin.fromValue(json.external_origin),
            false, json.client_id, null, json.original_activity_instance_id, false, json.deleted == 1
        ).apply {
            // note becomes the coach note and superset_with_next_act becomes the link to the next
            // activity; eventId and dayName stay null.
            coachNote = json.note
            personalNote = json.personal_note
            steps = json.steps
            restAfterExercise = json.rest_after_exercise
            linkedToNextInOrder = json.superset_with_next_act
        }
    }
}

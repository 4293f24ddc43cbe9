/*
 * Converts workout plans between database rows, ContentValues and the backend json model. Rows
 * carry only the plan's own fields, so fromCursor gives a plan with no day activities. The json
 * path builds every day's activities as template activities through toTemplateActivity, using the
 * units of the injected ActivityMapper. Goals are resolved from stored ids through goal, which
 * needs resourceRetriever injected before any mapping runs.
 */
package velrato.android.activity_core.domain.model.elralor

import android.content.ContentValues
import android.database.Cursor
import velrato.android.activity_core.domain.api.elralor.jsonmodel.ElraLorActivityJsonModel
import velrato.android.activity_core.domain.api.elralor.jsonmodel.ElraLorJsonModel
import velrato.android.activity_core.domain.db.elralor.ElraLorTable
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityMapper
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.Weight
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.DefaultGoalOption
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.resource.ResourceRetriever
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/** Maps plans between "plan" rows, the backend's json and the model; day activities of the json become template activities. */
class ElraLorMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<ElraLor>, Mapper.ContentValuesMapper<ElraLor>,
    Mapper.JsonModelMapper<ElraLorJsonModel, ElraLor> {

    /**
     * Supplies the weight, velocity and distance units for template activities, so it must be
     * injected before map runs.
     */
    @Inject lateinit var activityMapper: ActivityMapper
    @Inject lateinit var resourceRetriever: ResourceRetriever

    /**
     * Resolves a default goal option by id. An unknown id becomes a goal with empty texts that
     * keeps the id, so toContentValues writes the same goal id back.
     */
    private fun goal(id: Long): Goal = DefaultGoalOption.findById(id, resourceRetriever.getResources()) ?: Goal(id, "", "")

    /**
     * Builds a plan from the current cursor row. The modified time is read as milliseconds,
     * matching what toContentValues writes, and the activity list is left empty.
     */
    override fun fromCursor(cursor: Cursor) = ElraLor(
        CursorHelper.getLong(cursor, ElraLorTable.FIELD_ID),
        CursorHelper.getNullableLong(cursor, ElraLorTable.FIELD_REMOTE_ID),
        CursorHelper.getString(cursor, ElraLorTable.FIELD_NAME).orEmpty(),
        Timestamp.fromMillis(CursorHelper.getLong(cursor, ElraLorTable.FIELD_MODIFIED)),
        CursorHelper.getLong(cursor, ElraLorTable.FIELD_ORD),
        CursorHelper.getString(cursor, ElraLorTable.FIELD_THUMBNAIL_URL),
        CursorHelper.getString(cursor, ElraLorTable.FIELD_DESCRIPTION).orEmpty(),
        Difficulty.fromInt(CursorHelper.getInt(cursor, ElraLorTable.FIELD_DIFFICULTY)),
        CursorHelper.getLong(cursor, ElraLorTable.FIELD_DURATION),
        goal(CursorHelper.getLong(cursor, ElraLorTable.FIELD_GOAL)),
        Privacy.fromId(CursorHelper.getInt(cursor, ElraLorTable.FIELD_PRIVACY_SETTING)),
        CursorHelper.getString(cursor, ElraLorTable.FIELD_EQUIPMENT),
        CursorHelper.getStringList(cursor, ElraLorTable.FIELD_EQUIPMENT_KEYS),
        CursorHelper.getStringList(cursor, ElraLorTable.FIELD_DAY_NAMES).orEmpty(),
        CursorHelper.getInt(cursor, ElraLorTable.FIELD_REPEATS),
        CursorHelper.getBoolean(cursor, ElraLorTable.FIELD_PRO),
        CursorHelper.getInt(cursor, ElraLorTable.FIELD_PER_WEEK),
        CursorHelper.getBoolean(cursor, ElraLorTable.FIELD_IS_CUSTOM),
        CursorHelper.getBoolean(cursor, ElraLorTable.FIELD_IS_PUBLIC),
        CursorHelper.getBoolean(cursor, ElraLorTable.FIELD_IS_MINE),
        CursorHelper.getBoolean(cursor, ElraLorTable.FIELD_IS_CIRCUIT_TRAINING),
        CursorHelper.getNullableLong(cursor, ElraLorTable.FIELD_CLUB),
        CursorHelper.getBoolean(cursor, ElraLorTable.FIELD_DELETED),
        CursorHelper.getBoolean(cursor, ElraLorTable.FIELD_DIRTY),
        emptyList()
    )

    /**
     * Writes the plan's own fields. Neither the local row id nor the day activities are among
     * them.
     */
    override fun toContentValues(entity: ElraLor) = ContentValues().apply {
        put(ElraLorTable.FIELD_REMOTE_ID, entity.remoteId)
        put(ElraLorTable.FIELD_NAME, entity.name)
        put(ElraLorTable.FIELD_CLUB, entity.clubId)
        put(ElraLorTable.FIELD_THUMBNAIL_URL, entity.thumbnail)
        put(ElraLorTable.FIELD_GOAL, entity.goal.id)
        put(ElraLorTable.FIELD_DURATION, entity.duration)
        put(ElraLorTable.FIELD_DIFFICULTY, entity.difficulty.id)
        put(ElraLorTable.FIELD_DESCRIPTION, entity.description)
        put(ElraLorTable.FIELD_REPEATS, entity.repeat)
        put(ElraLorTable.FIELD_PRO, entity.proOnly)
        put(ElraLorTable.FIELD_PER_WEEK, entity.daysPerWeek)
        put(ElraLorTable.FIELD_IS_CUSTOM, entity.isCustom)
        put(ElraLorTable.FIELD_IS_PUBLIC, entity.isPublic)
        put(ElraLorTable.FIELD_IS_MINE, entity.isMine)
        put(ElraLorTable.FIELD_IS_CIRCUIT_TRAINING, entity.isCircuitTraining)
        put(ElraLorTable.FIELD_PRIVACY_SETTING, entity.privacy.id)
        put(ElraLorTable.FIELD_EQUIPMENT, entity.equipment)
        put(ElraLorTable.FIELD_EQUIPMENT_KEYS, joinToString(entity.equipmentKeys))
        put(ElraLorTable.FIELD_DAY_NAMES, joinToString(entity.dayNames))
        // Stored as milliseconds, while the json's edit time arrives in seconds.
        put(ElraLorTable.FIELD_MODIFIED, entity.modified.millis)
        put(ElraLorTable.FIELD_ORD, entity.order)
        put(ElraLorTable.FIELD_DIRTY, entity.dirty)
        put(ElraLorTable.FIELD_DELETED, entity.deleted)
    }

    /**
     * Builds a plan from the json with no local id, not marked mine and not dirty. pro and the
     * other int flags are true only when equal to 1.
     */
    override fun map(jsonModel: ElraLorJsonModel) = with(jsonModel) {
        // Each inner list of days becomes that day's activities, with the day's zero-based
        // position as its day index. Activities of the third json day get dayIndex 2.
        ElraLor(
            null, plan_id, name, Timestamp.fromSeconds(timestamp_edit), ord, thumbnail, description,
            Difficulty.fromInt(difficulty), duration, goal(goal), Privacy.fromId(privacy_setting), equipment,
            splitToList(equipment_keys), day_names, repeat, pro == 1, perweek, is_custom == 1, is_public == 1, false,
            is_circuit_training == 1, club_id, deleted == 1, false,
            days.mapIndexed { dayIndex, day -> day.map { toTemplateActivity(plan_id, dayIndex, it) } }
        )
    }

    /**
     * Maps each plan on its own and keeps the input order.
     */
    override fun mapList(list: List<ElraLorJsonModel>): List<ElraLor> = list.map { map(it) }

    /**
     * Turns one json day activity into a template activity of the plan, with the plan id, day
     * index and json order passed along.
     */
    private fun toTemplateActivity(planId: Long, dayIndex: Int, json: ElraLorActivityJsonModel): Activity {
        // One set type is used for every set of the activity, chosen by time_based.
        val setType = if (json.time_based) SetType.SECONDS else SetType.REPS
        // Each rep value becomes one set at zero weight. Its rest is the rest_sets entry at the
        // same index, or 30 seconds when rest_sets is shorter. For reps [10, 8, 6] and rest_sets
        // [60], the rests are 60, 30, 30.
        val sets = json.reps.mapIndexed { i, reps ->
            StrengthSet(reps, Weight(0f, activityMapper.weightUnit), setType, json.rest_sets.getOrElse(i) { 30 })
        }
        // Velocity is zero and the timestamp is the time of mapping. A fresh random UUID is made
        // on each call, so mapping the same json twice gives activities with different UUIDs. The
        // superset flag is copied after construction.
        return Activity(
            json.act_inst_id, null, json.act_id, null, null, 0, Duration(json.duration, TimeUnit.SECONDS), false, 0,
            Velocity(0f, activityMapper.velocityUnit), Distance(json.distance, activityMapper.distanceUnit), null, null, null,
            planId, dayIndex, json.order, null, Timestamp.now(), sets, setType, null, null, null, null, false,
            UUID.randomUUID().toString(), null, null, false, false
        ).apply { linkedToNextInOrder = json.superset_with_next_act }
    }
}

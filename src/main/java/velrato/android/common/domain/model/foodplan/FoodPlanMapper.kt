/*
 * Converts nutrition plans between food_plan rows, the API's FoodPlanJsonModel and ContentValues,
 * taking column names from FoodPlanTable. Data flows from map, which builds a plan from the API,
 * to toContentValues, which writes it, and then to fromCursor, which reads it back. The Timestamp
 * values carry each date between the seconds of the API and the milliseconds of the table. Reading
 * a row with fromSeconds, or an API value with fromMillis, would shift the dates by a factor of
 * 1000.
 */
package velrato.android.common.domain.model.foodplan

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper.Companion.getBoolean
import velrato.android.common.data.db.CursorHelper.Companion.getInt
import velrato.android.common.data.db.CursorHelper.Companion.getInteger
import velrato.android.common.data.db.CursorHelper.Companion.getLong
import velrato.android.common.data.db.CursorHelper.Companion.getNullableLong
import velrato.android.common.data.db.CursorHelper.Companion.getString
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.foodplan.jsonmodel.FoodPlanJsonModel
import velrato.android.common.domain.db.foodplan.FoodPlanTable.Companion as T
import javax.inject.Inject

/** Dates are stored in milliseconds. */
class FoodPlanMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<FoodPlan>, Mapper.ContentValuesMapper<FoodPlan>,
    Mapper.JsonModelMapper<FoodPlanJsonModel, FoodPlan> {

    /**
     * The constructor is called by position, so the reads must follow FoodPlan's parameter order.
     * FIELD_PREF_WEIGHT fills goalWeight and FIELD_ENDDATE fills goalDate. Daily need is read with
     * getInteger, matching the nullable dailyNeed, and a null diet id column becomes "".
     */
    override fun fromCursor(cursor: Cursor) = FoodPlan(
        getNullableLong(cursor, T.FIELD_ID), getNullableLong(cursor, T.FIELD_USER_ID), getString(cursor, T.FIELD_DIET_ID) ?: "",
        getInt(cursor, T.FIELD_PREF_WEIGHT), getInt(cursor, T.FIELD_CALORIES), getInt(cursor, T.FIELD_PROTEIN),
        getInt(cursor, T.FIELD_FATS), getInt(cursor, T.FIELD_CARBS), getInteger(cursor, T.FIELD_DAILY_NEED),
        Timestamp.fromMillis(getLong(cursor, T.FIELD_STARTDATE)), Timestamp.fromMillis(getLong(cursor, T.FIELD_ENDDATE)),
        getInt(cursor, T.FIELD_WORKHOURS), getInt(cursor, T.FIELD_WORKDAYS), getInt(cursor, T.FIELD_SLEEPTIME),
        getInt(cursor, T.FIELD_ACTIVE_TYPE), getInt(cursor, T.FIELD_WORK_TYPE), getBoolean(cursor, T.FIELD_DIRTY),
        Timestamp.fromMillis(getLong(cursor, T.FIELD_TIMESTAMP_CREATED)), Timestamp.fromMillis(getLong(cursor, T.FIELD_TIMESTAMP_EDITED))
    )

    /** API dates are in seconds; a downloaded plan is clean. */
    override fun map(jsonModel: FoodPlanJsonModel) = with(jsonModel) {
        // Fields are passed by position: plan_id becomes id, and isDirty is false. For example, a
        // start_date of 60 seconds becomes a Timestamp that toContentValues writes as 60000
        // milliseconds.
        FoodPlan(plan_id, user_id, diet_id, goal_weight, daily_kcal, protein, fat, carbs, daily_need, Timestamp.fromSeconds(start_date),
            Timestamp.fromSeconds(goal_date), work_hours, work_days, sleep_time, active_type, work_type, false,
            Timestamp.fromSeconds(timestamp_created), Timestamp.fromSeconds(timestamp_edit))
    }

    /**
     * Maps each element in order, so an empty list gives an empty list.
     */
    override fun mapList(list: List<FoodPlanJsonModel>) = list.map { map(it) }

    /**
     * Writes every column that fromCursor reads, including the server id and the dirty flag, so a
     * written row reads back to the same values; a null id, user id or daily need is stored as
     * NULL.
     */
    override fun toContentValues(entity: FoodPlan) = ContentValues().apply {
        put(T.FIELD_ID, entity.id); put(T.FIELD_USER_ID, entity.userId); put(T.FIELD_DIET_ID, entity.dietId)
        put(T.FIELD_PREF_WEIGHT, entity.goalWeight); put(T.FIELD_CALORIES, entity.dailyKcal); put(T.FIELD_PROTEIN, entity.protein)
        put(T.FIELD_FATS, entity.fat); put(T.FIELD_CARBS, entity.carbs); put(T.FIELD_DAILY_NEED, entity.dailyNeed)
        // Both dates are written as milliseconds, the unit that fromCursor reads with fromMillis.
        put(T.FIELD_STARTDATE, entity.startDate.millis); put(T.FIELD_ENDDATE, entity.goalDate.millis)
        put(T.FIELD_WORKHOURS, entity.workHours); put(T.FIELD_WORKDAYS, entity.workDays); put(T.FIELD_SLEEPTIME, entity.sleepTime)
        put(T.FIELD_ACTIVE_TYPE, entity.activeType); put(T.FIELD_WORK_TYPE, entity.workType); put(T.FIELD_DIRTY, entity.isDirty)
        put(T.FIELD_TIMESTAMP_CREATED, entity.timestampCreated.millis); put(T.FIELD_TIMESTAMP_EDITED, entity.timestampEdited.millis)
    }
}

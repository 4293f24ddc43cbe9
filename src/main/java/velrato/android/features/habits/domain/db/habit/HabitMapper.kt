/*
 * Converts Habit between database rows, ContentValues and JSON models from the API. fromCursor
 * reads the same column names that toContentValues writes. Booleans are stored as 1/0, and
 * preferred days as one comma-separated string that parsePreferredDays turns back into a set.
 */
package velrato.android.features.habits.domain.db.habit

import android.content.ContentValues
import android.database.Cursor
import velrato.android.activity_core.domain.model.activity.putTimestamp
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.InvalidCursorException
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.habit.jsonmodel.HabitJsonModel
import velrato.android.common.domain.sync.movetolibrary.SyncableObjectMapper
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType

object HabitMapper : Mapper(), Mapper.ContentValuesMapper<Habit>, Mapper.CursorMapper<Habit>, SyncableObjectMapper<Habit> {

    /**
     * preferred_days and type must be non-null in the row, or the !! throws. A type string that
     * HabitType does not recognise becomes an InvalidCursorException instead of a Habit.
     */
    override fun fromCursor(cursor: Cursor): Habit {

        val preferredDay = CursorHelper.getString(cursor, "preferred_days")!!
        val preferredDays = parsePreferredDays(preferredDay)
        val habitType = CursorHelper.getString(cursor, "type")!!
        if (HabitType.fromTechnicalValue(habitType) == null) {
            throw InvalidCursorException(Exception("Unsupported habit type : $habitType"))
        }

        return Habit(CursorHelper.getLong(cursor, "_id"),
            CursorHelper.getString(cursor, "remote_id"),
            CursorHelper.getLong(cursor, "user_id"),
            habitType,
            CursorHelper.getBoolean(cursor, "enabled"),
            CursorHelper.getFloat(cursor, "daily_goal"),
            preferredDays,
            Timestamp.fromMillis(CursorHelper.getLong(cursor, "last_day_completed")),
            Timestamp.fromMillis(CursorHelper.getLong(cursor, "last_week_completed")),
            Timestamp.fromMillis(CursorHelper.getLong(cursor, "created")),
            Timestamp.fromMillis(CursorHelper.getLong(cursor, "modified")),
            CursorHelper.getBoolean(cursor, "dirty"))
    }

    /**
     * Each JSON model becomes a Habit with no local id, so the result has not been stored yet. It
     * is not dirty, its day and week completion timestamps start at 0 millis, and the output keeps
     * the input order.
     */
    fun fromJsonModels(jsonModels: List<HabitJsonModel>): List<Habit> {
        val habits = ArrayList<Habit>()

        for (jsonModel in jsonModels) {
            val habit = Habit(null,
                jsonModel.guid,
                jsonModel.user_id,
                jsonModel.habit_type,
                jsonModel.enabled,
                jsonModel.daily_goal,
                parsePreferredDays(jsonModel.preferred_days),
                Timestamp.fromMillis(0),
                Timestamp.fromMillis(0),
                Timestamp.fromMillis(jsonModel.timestamp_start),
                Timestamp.fromMillis(jsonModel.timestamp_edit),
                false)
            habits.add(habit)
        }

        return habits
    }

    /**
     * Tokens that match no Habit.Day value are silently dropped, and repeated tokens collapse into
     * one entry. An unexpected stored string therefore yields fewer days rather than an error.
     */
    fun parsePreferredDays(preferredDays: String): Set<Habit.Day> {
        return preferredDays.split(",").map { day ->
            Habit.Day.values().firstOrNull { it.value == day } }
            .filterNotNull()
            .toSet()
    }

    /**
     * The columns written here must keep the names read in fromCursor. enabled and dirty are
     * written as 1/0 so that they can be read back with CursorHelper.getBoolean.
     */
    override fun toContentValues(habit: Habit): ContentValues {
        val values = ContentValues()

        values.put("_id", habit.localId)
        values.put("remote_id", habit.remoteId
        )
        values.put("user_id", habit.userId)
        values.put("type", habit.typeTechnicalValue)
        values.put("enabled", if (habit.enabled) 1 else 0)
        values.put("daily_goal", habit.dailyGoal)
        values.put("preferred_days", habit.preferredDaysTechnicalString)

        // Timestamps go through putTimestamp, while fromCursor reads them back as millis with
        // getLong.
        putTimestamp(habit.timestampLatestDayCompleted, values, "last_day_completed")
        putTimestamp(habit.timestampLatestWeekCompleted, values, "last_week_completed")
        putTimestamp(habit.created, values, "created")
        putTimestamp(habit.modified, values, "modified")
        values.put("dirty", if (habit.isDirty) 1 else 0)

        return values
    }
}

/*
 * Builds a HabitActivity from one joined cursor row: the injected ActivityMapper reads the base
 * activity, then the activitytype, met and day columns are added from the same row.
 */
package velrato.android.features.habits.domain.model.habitactivity

import android.database.Cursor
import velrato.android.activity_core.domain.model.activity.ActivityMapper
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import javax.inject.Inject

class HabitActivityMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<HabitActivity> {
    @Inject
    lateinit var activityMapper: ActivityMapper
    override fun fromCursor(cursor: Cursor): HabitActivity {

        val activity = activityMapper.fromCursor(cursor)
        val activityType = Type.fromValue(CursorHelper.getInt(cursor, "activitytype"))
        val met = CursorHelper.getFloat(cursor, "met")
        // Non-null is asserted here, so a row whose day column is null throws.
        val day = CursorHelper.getString(cursor, "day")!!

        return HabitActivity(activity, activityType, met, day)

    }
}

package velrato.android.activity_core.domain.db.activity

import android.database.Cursor
import velrato.android.common.data.unit.Timestamp
import rx.functions.Func1

/**
 * The days of an activity query that returns one row per day, as the timestamps of those rows in
 * row order; rows without a timestamp are left out. The cursor is closed.
 */
class PlanDaysMapper(val activityRepository: ActivityRepository) : Func1<Cursor, List<Timestamp>> {
    override fun call(cursor: Cursor): List<Timestamp> = cursor.use {
        val days = ArrayList<Timestamp>()
        while (it.moveToNext()) {
            ActivityRepositoryMapToTimestampsClosure(it)?.let { day -> days.add(day) }
        }
        days
    }
}

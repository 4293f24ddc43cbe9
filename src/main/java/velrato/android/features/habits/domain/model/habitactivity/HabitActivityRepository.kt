/*
 * Loads the active user's non-deleted activity instances within a time window, joined with their
 * definitions, and maps each row to a HabitActivity. findAllFromTill builds the SQL with
 * SqlQueryBuilder, runs it through queryCursor and hands the cursor to HabitActivityMapper, which
 * reads the extra day, activitytype and met columns this query selects.
 */
package velrato.android.features.habits.domain.model.habitactivity

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import javax.inject.Inject

class HabitActivityRepository @Inject constructor() {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var mapper: HabitActivityMapper

    suspend fun findAllFromTill(from: Timestamp, till: Timestamp): List<HabitActivity> {

        // The day column divides the millisecond timestamp by 1000 because unixepoch expects
        // seconds, and yields the UTC calendar date as text.
        val columnsString = StringBuilder().append("actinst.*, ")

            .append("DATE(" + ActivityTable.timestamp + "/1000, 'unixepoch') AS day,")

            .append("activitydef.activitytype, ")

            .append("activitydef.met")
            .toString()
        // Both bounds are inclusive, so an activity stamped exactly at from or till is returned.
        val queryBuilder = SqlQueryBuilder()
            .select(columnsString)
            .from("actinst")
            .innerJoin("activitydef")
            .on(
                String.format(
                    "%s.%s = %s.%s",
                    "actinst",
                    ActivityTable.ACTIVITY_DEFINITION_ID,
                    "activitydef",
                    "actdefid"
                )
            )
            .where(ActivityTable.timestamp)
            .isGreaterThanOrEqual(from.millis)
            .and(ActivityTable.timestamp)
            .isSmallerThanOrEqual(till.millis)
            .and("actinst." + ActivityTable.deleted)
            .isEqualTo(0)
            .and(ActivityTable.userId)
            .isEqualTo(userDetails.activeUserId)

        val query = queryBuilder.build()
        val cursor = query.queryCursor()

        return cursor.mapWith(mapper)

    }
}

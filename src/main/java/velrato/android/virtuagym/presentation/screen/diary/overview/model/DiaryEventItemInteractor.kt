package velrato.android.virtuagym.presentation.screen.diary.overview.model

import android.database.Cursor
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.operation.MarkActivitiesDoneByEventId
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.AsyncDatabaseOperation
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.mapWith
import javax.inject.Inject

class DiaryEventItemInteractor @Inject constructor() {

    @Inject
    lateinit var mapper: DiaryEventItemMapper
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    suspend fun getDiaryDayEventItemsForTimeframe(
        start: Timestamp,
        end: Timestamp?
    ): List<DiaryEventItem> {
        // Left join keeps events whose activity definition row is missing; name and still are then
        // null.
        val joinStatement = " left join activitydef on" +
                " (" +
                " activitydef.actdefid" +
                " = " +
                " club_event.activity_definition_id" +
                " )"
        val sqlQueryStatement = SqlQueryBuilder()
            .select(
                "club_event" + ".*",
                "name",
                "still"
            )
            .from("club_event")
            .join(joinStatement)
            .where("user_id")
            .isEqualTo(userDetails.activeUserId)
            .and("start")
            .isGreaterThan(start.millis)
            .apply {
                // With a null end the range is open-ended: every event after start is returned.
                // Both bounds are exclusive.
                end?.let {
                    and("start")
                        .isSmallerThan(it.millis)
                }
            }
            .and("club_event.deleted")
            .isEqualTo(0)
            .orderBy("start" + " ASC")
            .build()
        val operation: AsyncDatabaseOperation<Cursor> = SelectDatabaseOperation(sqlQueryStatement)
        return operation.execute().mapWith(mapper)
    }

    /**
     * Covers events that started in the last 90 days and before now, and that still have an
     * activity instance with done = 0.
     */
    suspend fun getUndoneEventIdsFromPast90Days(): List<String> {
        val startOfTimeframe = Timestamp.daysFromNow(-90)
        val endOfTimeWindow = Timestamp.now().millis

        // Driven from actinst, so an event id appears once per undone activity instance and may
        // repeat.
        val sqlQueryStatement = SqlQueryBuilder()
            .select("club_event.event_id ")
            .from("actinst")
            .join(
                " left join club_event on" +
                        " (" + " club_event.event_id" + " = " + " actinst." + ActivityTable.EVENT_ID + " )"
            )
            .where("actinst." + ActivityTable.USER_ID)
            .isEqualTo(userDetails.activeUserId)
            .and(ActivityTable.DONE)
            .isEqualTo(0)
            .and("start")
            .isGreaterThan(startOfTimeframe.millis)
            .and("start")
            .isSmallerThan(endOfTimeWindow)
            .build()
        val operation: AsyncDatabaseOperation<Cursor> = SelectDatabaseOperation(sqlQueryStatement)
        return operation.execute().mapWith(DiaryEventIdMapper())
    }

    suspend fun markEventActivitiesInPast3MonthsDone() {
        // The ids come from the query above; an empty result still passes an empty list to the
        // operation.
        MarkActivitiesDoneByEventId(getUndoneEventIdsFromPast90Days())
            .execute()
    }

    internal class DiaryEventIdMapper: Mapper(), Mapper.CursorMapper<Any> {
        override fun fromCursor(cursor: Cursor): Any {
            // The left join can yield a null event_id when no club_event row matches, and this
            // would then throw.
            return CursorHelper.getString(cursor, "event_id")!!
        }
    }
}

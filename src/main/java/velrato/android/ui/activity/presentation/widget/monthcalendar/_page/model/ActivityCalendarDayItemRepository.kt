/*
 * Runs a prepared select query and turns each returned row into a calendar item. A row counts as a
 * booked class when it has an event id, and as an exercise otherwise. The presenter builds the
 * query itself and reads userDetails from this repository to restrict the rows to the active user.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar._page.model

import android.database.Cursor
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.mapWith
import javax.inject.Inject

class ActivityCalendarDayItemRepository @Inject constructor(): Repository<MonthCalendarItem>() {

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Executes the query and converts the resulting cursor one row at a time through
     * MapCursorToDayItems.
     */
    suspend fun loadDayItems(query: SqlQueryBuilder.SqlQuery): List<MonthCalendarItem> {
        val cursor = SelectDatabaseOperation(query).execute()
        return cursor.mapWith(MapCursorToDayItems())
    }

    inner class MapCursorToDayItems : Mapper.CursorMapper<MonthCalendarItem> {
        override fun fromCursor(cursor: Cursor): MonthCalendarItem {
            val cursorHelper = CursorHelper
            val activityTableCompanion = ActivityTable.Companion
            // A null event id and an empty event id both mean not booked, so either one yields
            // EXERCISE.
            val isBookedEvent = !cursorHelper.getString(cursor, activityTableCompanion.EVENT_ID).isNullOrEmpty()
            // The column holds epoch milliseconds, which are wrapped below through
            // Timestamp.fromMillis.
            val timestamp = cursorHelper.getLong(cursor, activityTableCompanion.TIMESTAMP)
            val isDone = cursorHelper.getBoolean(cursor, activityTableCompanion.DONE)
            return MonthCalendarItem(
                type = if (isBookedEvent) {
                    MonthCalendarItemType.CLASSES
                } else {
                    MonthCalendarItemType.EXERCISE
                },
                isDone = isDone,
                dayTimestamp = Timestamp.fromMillis(timestamp))
        }
    }
}

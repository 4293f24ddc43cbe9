/*
 * Turns one cursor row of the club_event query into a DiaryEventItem, reading columns by name. The
 * query supplies event columns plus the name and still columns from the joined activity
 * definition. The grid and new-added flags keep their defaults.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class DiaryEventItemMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<DiaryEventItem> {

    override fun fromCursor(cursor: Cursor): DiaryEventItem {
        return DiaryEventItem(
            timestamp = Timestamp.fromMillis(CursorHelper.getLong(cursor, "start")),
            eventId = CursorHelper.getString(cursor, "event_id")!!,
            activityId = CursorHelper.getInt(cursor, "activity_definition_id"),
            clubId = CursorHelper.getLong(cursor, "club_id"),
            eventThumbnail = CursorHelper.getString(cursor, "still"),
            eventName = CursorHelper.getString(cursor, "name"),
            startTime = Timestamp.fromMillis(CursorHelper.getLong(cursor, "start")),
            endTime = Timestamp.fromMillis(CursorHelper.getLong(cursor, "end")),
            isDeleted = CursorHelper.getBoolean(cursor, "deleted")
        )
    }
}

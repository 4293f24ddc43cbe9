/*
 * Builds a GroupOverviewItem from a fitgroup row with joined always true, matching the
 * repository's joined-only query. A null name column throws from the !! operator.
 */
package velrato.android.virtuagym.presentation.screen.group.overview.model

import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper

class GroupOverviewItemMapper : Mapper(), Mapper.CursorMapper<GroupOverviewItem> {
    override fun fromCursor(cursor: Cursor): GroupOverviewItem {
        return GroupOverviewItem(
            CursorHelper.getColumnInt(cursor, "group_id"),
            CursorHelper.getColumnString(cursor, "name")!!,
            CursorHelper.getColumnString(cursor, "avatar"),
            true
        )
    }
}

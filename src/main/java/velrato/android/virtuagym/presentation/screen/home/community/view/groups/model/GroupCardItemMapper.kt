/*
 * Turns the current cursor row into a GroupCardGroupItem using the group_id, name and avatar
 * columns.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.groups.model

import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import javax.inject.Inject

class GroupCardItemMapper @Inject constructor(

) : Mapper(), Mapper.CursorMapper<GroupCardGroupItem> {
    /**
     * The name is forced non-null with !!, so a row with a null name throws NullPointerException.
     * The avatar may be null.
     */
    override fun fromCursor(cursor: Cursor): GroupCardGroupItem {
        return GroupCardGroupItem(
            CursorHelper.getColumnInt(cursor, "group_id"),
            CursorHelper.getColumnString(cursor, "name")!!,
            CursorHelper.getColumnString(cursor, "avatar")
        )
    }
}

/*
 * Writes SubscribedContent to ContentValues and reads it back from a Cursor. Both directions use
 * the same three column names, including the exact spelling content_club_club_Id, so a written row
 * reads back unchanged.
 */
package velrato.android.common.domain.model.clubsubscribedcontent

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import javax.inject.Inject

class ClubSubscribedContentMapper @Inject constructor() : Mapper(), Mapper.ContentValuesMapper<SubscribedContent>, Mapper.CursorMapper<SubscribedContent> {

    /**
     * content_type is asserted non-null, so a row with NULL there throws NullPointerException.
     */
    override fun fromCursor(cursor: Cursor): SubscribedContent {
        return SubscribedContent(
            CursorHelper.getLong(cursor, "club_id"),
            CursorHelper.getLong(cursor, "content_club_club_Id"),
            CursorHelper.getString(cursor, "content_type")!!
        )
    }

    override fun toContentValues(subscribedContent: SubscribedContent): ContentValues {
        val values = ContentValues()
        values.put("club_id", subscribedContent.clubId)
        values.put("content_club_club_Id", subscribedContent.contentClubClubId)
        values.put("content_type", subscribedContent.contentType)
        return values
    }
}

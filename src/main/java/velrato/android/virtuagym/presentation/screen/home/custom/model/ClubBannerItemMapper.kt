package velrato.android.virtuagym.presentation.screen.home.custom.model

import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper

/** A stored banner row as the item the home screen shows; the app link wins over the web link. */
class ClubBannerItemMapper : Mapper.CursorMapper<ClubBannerItem> {
    override fun fromCursor(cursor: Cursor) = ClubBannerItem(
        CursorHelper.getString(cursor, "title").orEmpty(),
        CursorHelper.getString(cursor, "image").orEmpty(),
        CursorHelper.getString(cursor, "app_link") ?: CursorHelper.getString(cursor, "link").orEmpty(),
        CursorHelper.getLong(cursor, "id")
    )
}

/*
 * Turns each navigation_item cursor row into a tile. Label, picture, background color, app link
 * and link authentication method come from the row. Text shadow and alignment come from
 * VelratoAppBase.prefs and are the same for every tile.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.model

import android.database.Cursor
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.db.navigationitem.NavigationItemTable.Companion as T
import velrato.android.common.presentation.image.loader.ImageLoader

/** A navigation_item row as a home screen tile; shadow and alignment are the club's settings. */
class CustomHomeScreenItemMapper : Mapper.CursorMapper<CustomHomeScreenTileItem> {
    lateinit var imageLoader: ImageLoader

    override fun fromCursor(cursor: Cursor): CustomHomeScreenTileItem {
        // Both preference values are read again for every row, so every tile built from one cursor
        // gets the settings current while that cursor is mapped.
        val alignment = VelratoAppBase.prefs.getString("primary_club.horizontal_text_alignment", "")
        // The stored alignment is compared with each TextAlignment's alignment string. A value
        // that matches none falls back to CENTER.
        return CustomHomeScreenTileItem(
            CursorHelper.getString(cursor, T.FIELD_HOME_SCREEN_LABEL),
            CursorHelper.getString(cursor, T.FIELD_HOME_SCREEN_PICTURE),
            CursorHelper.getString(cursor, T.FIELD_ITEM_BACKGROUND_COLOR),
            CursorHelper.getString(cursor, T.FIELD_APP_LINK),
            CursorHelper.getString(cursor, T.FIELD_WEB_LINK_AUTHENTICATION_METHOD),
            VelratoAppBase.prefs.getBoolean("primary_club.text_shadow_enabled", false),
            CustomHomeScreenTileItem.TextAlignment.values().find { it.alignment == alignment }
                ?: CustomHomeScreenTileItem.TextAlignment.CENTER
        )
    }
}

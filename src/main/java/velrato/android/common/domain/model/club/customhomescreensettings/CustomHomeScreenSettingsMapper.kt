/*
 * Moves home screen settings between table rows, ContentValues and the loosely typed map the API
 * sends, using the table's column names as the map keys too. Required text fields fall back to "",
 * while optional ones stay null.
 */
package velrato.android.common.domain.model.club.customhomescreensettings

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsTable.Companion as T
import javax.inject.Inject

class CustomHomeScreenSettingsMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<CustomHomeScreenSettings>,
    Mapper.ContentValuesMapper<CustomHomeScreenSettings> {

    /**
     * id is filled from the club id column, not from a row id. The opacity column is read as text
     * and converted to a float; a null column stays null.
     */
    override fun fromCursor(cursor: Cursor) = CustomHomeScreenSettings(
        CursorHelper.getLong(cursor, T.CLUB_ID),
        CursorHelper.getString(cursor, T.BACKGROUND_COLOR) ?: "",
        CursorHelper.getInt(cursor, T.ITEMS_PER_ROW),
        CursorHelper.getString(cursor, T.HORIZONTAL_TEXT_ALIGNMENT) ?: "",
        CursorHelper.getBoolean(cursor, T.TEXT_SHADOW_ENABLED),
        CursorHelper.getString(cursor, T.SHAPE) ?: "",
        CursorHelper.getString(cursor, T.HEADER_BACKGROUND_TYPE) ?: "",
        CursorHelper.getBoolean(cursor, T.USE_BACKGROUND_IMAGE),
        CursorHelper.getString(cursor, T.BACKGROUND_IMAGE_URI),
        CursorHelper.getString(cursor, T.BACKGROUND_OVERLAY_COLOR),
        CursorHelper.getString(cursor, T.BACKGROUND_OVERLAY_OPACITY)?.toFloat(),
        CursorHelper.getString(cursor, T.TILE_BORDER_COLOR)
    )

    /** Settings as the API sends them: a map keyed like the table columns. */
    fun fromMap(clubId: Long, settings: Map<String, Any?>): CustomHomeScreenSettings {
        // Any value becomes its toString form, so the number 2 gives "2".
        fun text(key: String) = settings[key]?.toString()
        // Tries a Number first (2.0 becomes 2), then a numeric string ("2" becomes 2), and
        // otherwise gives 0, so a missing key gives 0.
        fun number(key: String) = (settings[key] as? Number)?.toInt() ?: text(key)?.toIntOrNull() ?: 0
        // The two flags are on only when number gives 1. A Boolean true is neither a Number nor a
        // numeric string, so it gives 0 and therefore false.
        return CustomHomeScreenSettings(
            clubId, text(T.BACKGROUND_COLOR) ?: "", number(T.ITEMS_PER_ROW), text(T.HORIZONTAL_TEXT_ALIGNMENT) ?: "",
            number(T.TEXT_SHADOW_ENABLED) == 1, text(T.SHAPE) ?: "", text(T.HEADER_BACKGROUND_TYPE) ?: "",
            number(T.USE_BACKGROUND_IMAGE) == 1, text(T.BACKGROUND_IMAGE_URI), text(T.BACKGROUND_OVERLAY_COLOR),
            text(T.BACKGROUND_OVERLAY_OPACITY)?.toFloatOrNull(), text(T.TILE_BORDER_COLOR)
        )
    }

    override fun toContentValues(entity: CustomHomeScreenSettings) = ContentValues().apply {
        // Written to the club id column, which is where fromCursor reads id from.
        put(T.CLUB_ID, entity.id)
        put(T.BACKGROUND_COLOR, entity.backgroundColor)
        put(T.ITEMS_PER_ROW, entity.cols)
        put(T.HORIZONTAL_TEXT_ALIGNMENT, entity.textAlignment)
        put(T.TEXT_SHADOW_ENABLED, entity.textShadowEnabled)
        put(T.SHAPE, entity.titleForm)
        put(T.HEADER_BACKGROUND_TYPE, entity.headerType)
        put(T.USE_BACKGROUND_IMAGE, entity.isUseBackgroundImage)
        put(T.BACKGROUND_IMAGE_URI, entity.backgroundImage)
        put(T.BACKGROUND_OVERLAY_COLOR, entity.overlayColor)
        put(T.BACKGROUND_OVERLAY_OPACITY, entity.overlayOpacity)
        put(T.TILE_BORDER_COLOR, entity.borderColor)
    }
}

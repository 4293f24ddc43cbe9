/*
 * Stores club features by club id, enum constant name and a 0/1 flag, and reads them back.
 */
package velrato.android.common.domain.model.club.feature

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import javax.inject.Inject

class ClubFeatureMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<ClubFeature>, Mapper.ContentValuesMapper<ClubFeature> {

    /**
     * Matches the enum constant's name, not its technical name. An unknown or null name yields a
     * null option.
     */
    override fun fromCursor(cursor: Cursor) = ClubFeature(
        CursorHelper.getLong(cursor, "club_id"),
        ClubFeatureOption.values().firstOrNull { it.name == CursorHelper.getString(cursor, "name") },
        CursorHelper.getBoolean(cursor, "enabled")
    )

    override fun toContentValues(entity: ClubFeature) = ContentValues().apply {
        put("club_id", entity.clubId)
        // A null option writes a null name, which fromCursor reads back as a null option.
        put("name", entity.clubFeatureOption?.name)
        put("enabled", if (entity.isEnabled) 1 else 0)
    }
}

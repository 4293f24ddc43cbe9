/*
 * Converts a user's achievement instance between the API's JSON model, a database row and
 * ContentValues. The two sides use different time units: JSON timestamps are read as seconds,
 * while the table holds milliseconds. Timestamp does the conversion, and both database methods use
 * millis. The viewed flag exists only locally: JSON never sets it, and it reaches the table only
 * once it is true.
 */
package velrato.android.features.achievements.domain.model.achievementinstance

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.achievementinstance.jsonmodel.AchievementInstanceJsonModel
import javax.inject.Inject

class AchievementInstanceMapper @Inject constructor() : Mapper(),
    Mapper.JsonModelMapper<AchievementInstanceJsonModel, AchievementInstance>,
    Mapper.ContentValuesMapper<AchievementInstance>,
    Mapper.CursorMapper<AchievementInstance> {

    override fun mapList(jsonModels: List<AchievementInstanceJsonModel>):
            List<AchievementInstance> =
        jsonModels.map { jsonModel -> map(jsonModel) }.toMutableList()

    override fun fromCursor(cursor: Cursor): AchievementInstance {
        // The stored value is in milliseconds, matching what toContentValues writes.
        val timestampAchievedRaw = CursorHelper.getLong(cursor, "timestamp_achieved")
        val timestampAchieved = Timestamp.fromMillis(timestampAchievedRaw)

        return AchievementInstance(
            CursorHelper.getLong(cursor, "ach_id"),
            CursorHelper.getInt(cursor, "progress"),
            CursorHelper.getBoolean(cursor, "deleted"),
            timestampAchieved,
            CursorHelper.getBoolean(cursor, "viewed")
        )
    }

    override fun map(jsonModel: AchievementInstanceJsonModel): AchievementInstance {
        // The server value is read as seconds, not milliseconds.
        val timestampAchieved = Timestamp.fromSeconds(jsonModel.timestamp_achieved)
        return AchievementInstance(
            jsonModel.ach_id,
            jsonModel.progress,
            jsonModel.deleted == 1,
            timestampAchieved,
            false
        )
    }

    override fun toContentValues(achievementInstance: AchievementInstance): ContentValues {
        val contentValues = ContentValues()
        val timestampAchieved = achievementInstance.timestampAchieved

        contentValues.put("ach_id", achievementInstance.achId)
        contentValues.put("progress", achievementInstance.progress)
        contentValues.put("deleted", if (achievementInstance.isDeleted) {
            1
        } else {
            0
        })
        contentValues.put("timestamp_achieved", timestampAchieved.millis)
        // The viewed key is left out when false, so an insert stores NULL and an update keeps the
        // row's current value.
        if (achievementInstance.isViewed) contentValues.put("viewed", 1)
        return contentValues
    }
}

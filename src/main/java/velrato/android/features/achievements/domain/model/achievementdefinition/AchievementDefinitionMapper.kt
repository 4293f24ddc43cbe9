/*
 * Converts achievement definitions between three forms: the API's JSON model, a database Cursor
 * row and ContentValues for writing. The cursor and ContentValues sides use the column names of
 * the achievement_definition table, so renaming a column means changing it here as well as in the
 * table. Values that may be missing in JSON get defaults on the way in. On the way out, values the
 * table requires are filled in.
 */
package velrato.android.features.achievements.domain.model.achievementdefinition

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.api.achievementdefinition.jsonmodel.AchievementDefinitionJsonModel
import javax.inject.Inject

class AchievementDefinitionMapper @Inject constructor() : Mapper(),
    Mapper.ContentValuesMapper<AchievementDefinition>,
    Mapper.JsonModelMapper<AchievementDefinitionJsonModel, AchievementDefinition>,
    Mapper.CursorMapper<AchievementDefinition> {

    override fun mapList(jsonModels: List<AchievementDefinitionJsonModel>):
            List<AchievementDefinition> =
        jsonModels.map { jsonModel -> map(jsonModel) }.toMutableList()

    override fun fromCursor(cursor: Cursor): AchievementDefinition {
        val id = CursorHelper.getLong(cursor, "ach_id")
        // name, url_id, thumb and hint are read with !!, so a null in any of them throws
        // NullPointerException here.
        val name = CursorHelper.getString(cursor, "name")!!
        val urlId = CursorHelper.getString(cursor, "url_id")!!
        val thumb = CursorHelper.getString(cursor, "thumb")!!
        // Reads the INTEGER column that toContentValues fills with 1 or 0.
        val hidden = CursorHelper.getBoolean(cursor, "hidden")
        val points = CursorHelper.getInt(cursor, "points")
        val type = CursorHelper.getString(cursor, "type")
        // Read without !! because the model field is nullable, although its column is NOT NULL.
        val achievedMessage = CursorHelper.getString(cursor, "achieved_message")
        val hint = CursorHelper.getString(cursor, "hint")!!

        return AchievementDefinition(
            id,
            name,
            urlId,
            thumb,
            hidden,
            points,
            type,
            achievedMessage,
            hint
        )
    }

    /**
     * The JSON id is widened with toLong() to fit the model's Long id.
     */
    override fun map(jsonModel: AchievementDefinitionJsonModel): AchievementDefinition =
        AchievementDefinition(
            jsonModel.id.toLong(),
            jsonModel.name,
            jsonModel.url_id,
            jsonModel.thumb,
            jsonModel.hidden == 1,
            jsonModel.points,
            jsonModel.type,
            jsonModel.achieved_message,
            jsonModel.hint ?: ""
        )

    /**
     * hidden is stored as 1 or 0 to match the INTEGER column and the getBoolean read in
     * fromCursor. A missing achieved message is stored as an empty string, as its column is
     * NOT NULL.
     */
    override fun toContentValues(achievementDefinition: AchievementDefinition): ContentValues {
        val contentValues = ContentValues()

        contentValues.put("ach_id", achievementDefinition.id)
        contentValues.put("achieved_message", achievementDefinition.achievedMessage ?: "")
        contentValues.put("hidden", if (achievementDefinition.hidden) {
            1
        } else {
            0
        })
        contentValues.put("name", achievementDefinition.name)
        contentValues.put("url_id", achievementDefinition.urlId)
        contentValues.put("thumb", achievementDefinition.thumb)
        contentValues.put("points", achievementDefinition.points)
        // type may be null, in which case put stores SQL NULL, which its column allows.
        contentValues.put("type", achievementDefinition.type)
        contentValues.put("hint", achievementDefinition.hint)
        return contentValues
    }
}

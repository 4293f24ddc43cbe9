/*
 * Maps club goals between the API JSON model, database ContentValues and Cursor rows. JSON mapping
 * takes the club id from the primary club id in app prefs rather than from the JSON. As a result,
 * goals belong to whichever club is primary when mapping runs. toContentValues and fromCursor use
 * the same column names, so a stored goal reads back with the same fields.
 */
package velrato.android.common.domain.model.clubgoal

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.clubgoal.ClubGoalJsonModel
import javax.inject.Inject

class ClubGoalMapper @Inject constructor() : Mapper(), Mapper.JsonModelMapper<ClubGoalJsonModel, ClubGoal>, Mapper.ContentValuesMapper<ClubGoal>, Mapper.CursorMapper<ClubGoal> {

    @Inject
    lateinit var userDetails: UserDetails

    override fun mapList(jsonModels: List<ClubGoalJsonModel>): List<ClubGoal> {
        return jsonModels.map { mapJsonModel(it) }
    }

    override fun map(jsonModel: ClubGoalJsonModel): ClubGoal {
        return mapJsonModel(jsonModel)
    }

    /**
     * map and mapList both delegate here, so any change to JSON mapping applies to single items
     * and lists alike.
     */
    fun mapJsonModel(jsonModel: ClubGoalJsonModel): ClubGoal {
        return ClubGoal(
            VelratoAppBase.prefs.primaryClubId,
            jsonModel.clubGoalId,
            jsonModel.technicalValue,
            jsonModel.enabled,
            jsonModel.name,
            jsonModel.order
        )
    }

    override fun toContentValues(clubGoal: ClubGoal): ContentValues {
        val values = ContentValues()
        values.put("club_id", clubGoal.clubId)
        values.put("goal_id", clubGoal.clubGoalId)
        values.put("technical_value", clubGoal.technicalValue)
        values.put("enabled", clubGoal.enabled)
        values.put("name", clubGoal.name)
        values.put("ord", clubGoal.order)
        return values
    }

    /**
     * technical_value and name are asserted non-null; a row with NULL in either column throws
     * NullPointerException.
     */
    override fun fromCursor(cursor: Cursor): ClubGoal {
        return ClubGoal(
            CursorHelper.getLong(cursor, "club_id"),
            CursorHelper.getLong(cursor, "goal_id"),
            CursorHelper.getString(cursor, "technical_value")!!,
            CursorHelper.getBoolean(cursor, "enabled"),
            CursorHelper.getString(cursor, "name")!!,
            CursorHelper.getLong(cursor, "ord")
        )
    }

}

/*
 * Builds an Achievement from the cursor's current row by giving that same row first to the
 * instance mapper and then to the definition mapper. Both mappers are injected after construction
 * and must be set before fromCursor runs.
 */
package velrato.android.features.achievements.domain.model.achievement

import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinitionMapper
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstanceMapper
import javax.inject.Inject

/**
 * Reads one row of the instance/definition join into an Achievement.
 */
class AchievementMapper @Inject constructor() : Mapper.CursorMapper<Achievement> {

    @Inject
    lateinit var achievementInstanceMapper: AchievementInstanceMapper

    @Inject
    lateinit var achievementDefinitionMapper: AchievementDefinitionMapper

    /**
     * Both mappers read columns from the row the cursor is on, so the caller positions the cursor
     * first.
     */
    override fun fromCursor(cursor: Cursor) =
        Achievement(achievementInstanceMapper.fromCursor(cursor), achievementDefinitionMapper.fromCursor(cursor))
}

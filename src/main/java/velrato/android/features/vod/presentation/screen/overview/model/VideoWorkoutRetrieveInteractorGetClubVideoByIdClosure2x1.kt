package velrato.android.features.vod.presentation.screen.overview.model

import android.database.Cursor
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.conversion.Duration
import java.util.concurrent.TimeUnit

internal class VideoWorkoutRetrieveInteractorGetClubVideoByIdClosure2x1(private val interactor: VideoWorkoutRetrieveInteractor) : (Cursor) -> VideoWorkoutDetailItem {

    override fun invoke(cursor: Cursor): VideoWorkoutDetailItem {
        // Maps one activitydef row to a detail item; the title column must be non-null or this
        // throws.
        val videoRemoteId = interactor.clubVideoItemMapper.getVideoId(cursor)
        return VideoWorkoutDetailItem(
            videoId = videoRemoteId,
            activityDefinitionId = CursorHelper.getLong(cursor, "external_content_id"),
            stillUrl = interactor.clubVideoItemMapper.getStillUrl(cursor),
            isProOnly = interactor.clubVideoItemMapper.isProOnly(cursor),
            title = CursorHelper.getString(cursor, "name")!!,
            intensityText = interactor.clubVideoItemMapper.getDifficultyTitle(cursor),
            duration = Duration(CursorHelper.getLong(cursor, "def_duration") / 60, TimeUnit.MINUTES),
            calories = interactor.clubVideoItemMapper.activityCalorieCalculator.calculateCalories(interactor.clubVideoItemMapper.userDetails.userWeight.value, CursorHelper.getInt(cursor, "def_duration"), CursorHelper.getFloat(cursor, "met")),
            categoryText = interactor.clubVideoItemMapper.getCategoryName(cursor),
            description = CursorHelper.getString(cursor, "description").orEmpty(),
            footage = "",
            equipmentText = CursorHelper.getString(cursor, "equipment").orEmpty()
        )
    }
}

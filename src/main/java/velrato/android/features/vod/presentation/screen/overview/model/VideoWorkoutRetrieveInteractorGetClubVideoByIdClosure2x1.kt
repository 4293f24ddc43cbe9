package velrato.android.features.vod.presentation.screen.overview.model

import android.database.Cursor
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.conversion.Duration
import java.util.concurrent.TimeUnit

internal class VideoWorkoutRetrieveInteractorGetClubVideoByIdClosure2x1(private val interactor: VideoWorkoutRetrieveInteractor) : (Cursor) -> VideoWorkoutDetailItem {

    override fun invoke(cursor: Cursor): VideoWorkoutDetailItem {
        // Maps one activitydef row to a detail item; the name column must be non-null or this
        // throws. A club video's id is the row's external content id.
        val mapper = interactor.clubVideoItemMapper
        return VideoWorkoutDetailItem(
            activityDefinitionRemoteId = mapper.getActivityDefinitionRemoteId(cursor),
            videoId = CursorHelper.getLong(cursor, "external_content_id"),
            thumbUrl = mapper.getStillUrl(cursor),
            isProOnly = mapper.isPro(cursor),
            name = mapper.getTitle(cursor)!!,
            level = mapper.getDifficultyTitle(cursor),
            duration = Duration(CursorHelper.getLong(cursor, "def_duration") / 60, TimeUnit.MINUTES),
            calories = mapper.calorieCalculator.calculateCalories(mapper.userDetails.userWeight.value, CursorHelper.getInt(cursor, "def_duration"), CursorHelper.getFloat(cursor, "met")),
            categoryText = mapper.getCategoryName(cursor),
            description = CursorHelper.getString(cursor, "description").orEmpty(),
            // Club videos carry no instructor.
            instructorText = "",
            equipmentText = CursorHelper.getString(cursor, "equipment").orEmpty()
        )
    }
}

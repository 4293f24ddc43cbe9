/*
 * Turns one cursor row of the VOD video workout query into a DiaryVideoWorkoutItem. The two flags
 * are fixed when the instance is built and copied into every item it maps. invoke reads each
 * column through CursorHelper at the cursor's current row and never moves the cursor, so the
 * caller must position it first.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import android.database.Cursor
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.Duration
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import java.util.concurrent.TimeUnit

/**
 * Maps one row of the VOD video workout query (an activity instance joined with its video) to a
 * diary item; the video's own name is preferred over the activity definition's name.
 */
internal class DiaryVideoWorkoutItemInteractorGetVodDiaryVideoWorkoutItemsClosure2(
    private val interactor: DiaryVideoWorkoutItemInteractor,
    private val isAssignedWorkoutItem: Boolean,
    private val isHeartRateTrackingEnabled: Boolean,
) : (Cursor) -> DiaryVideoWorkoutItem {

    /**
     * The timestamp column is read as milliseconds and the duration column as seconds, so 1800
     * becomes a 30-minute Duration. The name falls back from "name" to "act_name" and then to an
     * empty string. isDiaryEditAllowed simply mirrors isAssignedWorkoutItem. "_id" becomes the
     * local instance id and "remote_id" the remote content id.
     */
    override fun invoke(cursorItem: Cursor): DiaryVideoWorkoutItem = DiaryVideoWorkoutItem(
        contentType = VideoWorkoutContentType.VOD_VIDEO,
        isDiaryEditAllowed = isAssignedWorkoutItem,
        time = Timestamp.fromMillis(CursorHelper.getLong(cursorItem, ActivityTable.TIMESTAMP)),
        thumbnailUrl = CursorHelper.getString(cursorItem, "thumb_url"),
        contentName = CursorHelper.getString(cursorItem, "name") ?: CursorHelper.getString(cursorItem, "act_name").orEmpty(),
        done = CursorHelper.getBoolean(cursorItem, ActivityTable.DONE),
        calories = CursorHelper.getInt(cursorItem, ActivityTable.KCAL),
        duration = Duration(CursorHelper.getLong(cursorItem, ActivityTable.DURATION), TimeUnit.SECONDS),
        remoteContentId = CursorHelper.getLong(cursorItem, "remote_id"),
        activityInstanceId = CursorHelper.getLong(cursorItem, "_id"),
        isHeartRateTrackingEnabled = isHeartRateTrackingEnabled,
    )
}

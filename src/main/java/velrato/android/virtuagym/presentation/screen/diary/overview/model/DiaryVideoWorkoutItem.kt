/*
 * Describes one video workout shown on a diary day: its content, done state, calories, duration
 * and ids. It serves as a doable diary row, with the activity instance id as its stable id.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.Duration
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType

/**
 * A video workout (club video or on-demand video) done or planned on a day.
 */
class DiaryVideoWorkoutItem(
    val contentType: VideoWorkoutContentType,
    val isDiaryEditAllowed: Boolean,
    time: Timestamp,
    val thumbnailUrl: String?,
    val contentName: String,
    val done: Boolean,
    val calories: Int,
    val duration: Duration,
    val remoteContentId: Long,
    val activityInstanceId: Long,
    val isHeartRateTrackingEnabled: Boolean,
    override var isFullGrid: Boolean = false,
    override var isNewAdded: Boolean = false
) : DiaryDayItem, DoableDiaryItem {

    /**
     * Stored from the time constructor parameter.
     */
    override val timestamp: Timestamp = time

    /**
     * Follows the done flag given at construction and never changes afterwards.
     */
    override fun isDone(): Boolean = done

    override val viewType: Int
        get() = VIEW_TYPE

    /**
     * The activity instance id serves as the stable id, so two rows built for the same instance
     * share it.
     */
    override val stableId: Long
        get() = activityInstanceId

    companion object {
        const val VIEW_TYPE = 7
    }
}

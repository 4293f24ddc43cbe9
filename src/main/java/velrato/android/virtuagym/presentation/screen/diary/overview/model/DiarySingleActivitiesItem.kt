/*
 * Summarises a day's activities that belong to no plan as one diary row, with its counts,
 * thumbnails and training session data. It serves as a DoableDiaryItem and is Serializable.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.common.data.unit.Timestamp
import java.io.Serializable

/**
 * The activities of a day that belong to no plan.
 */
class DiarySingleActivitiesItem(
    val hasMenuActions: Boolean,
    override val timestamp: Timestamp,
    val amountOfActivities: Int,
    val amountOfDoneActivities: Int,
    val amountOfExternalActivities: Int,
    val thumbnails: List<String>,
    val name: String?,
    val trainingSessionGuid: String?,
    val trainingSessionIsCompleted: Boolean,
    val trainingSessionHasHeartRate: Boolean,
    var hasUpdatedData: Boolean,
    override var isFullGrid: Boolean,
    override var isNewAdded: Boolean
) : DiaryDayItem, DoableDiaryItem, Serializable {

    /**
     * The row is done when the session is marked completed, or when there is at least one activity
     * and all are done. Example: 3 of 3 is done, 0 of 0 is not.
     */
    override fun isDone(): Boolean = trainingSessionIsCompleted || (amountOfActivities > 0 && amountOfDoneActivities >= amountOfActivities)

    override val viewType: Int
        get() = VIEW_TYPE

    /**
     * Keyed by the day's timestamp, so each day keeps one stable id for this row.
     */
    override val stableId: Long
        get() = timestamp.millis

    companion object {
        const val VIEW_TYPE = 8
    }
}

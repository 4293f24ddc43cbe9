/*
 * Describes a plan-day row of the diary. Its done state comes from the training session or from
 * the activity counts, and its stableId combines the plan instance with the plan day so each day
 * row gets its own id.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.common.data.unit.Timestamp
import java.io.Serializable

/**
 * The day of a workout plan in the diary: its activities, how many are done, and the plan it
 * belongs to.
 */
class DiaryWorkoutItem(
    val hasMenuActions: Boolean,
    override val timestamp: Timestamp,
    val amountOfActivities: Int,
    val amountOfDoneActivities: Int,
    val amountOfExternalActivities: Int,
    val planInstanceLocalId: Long,
    val planInstanceRemoteId: Long,
    val planDayId: Int,
    val planName: String,
    val planThumbId: String,
    val planCurrentDay: Int,
    val planTotalDays: Int,
    val dayName: String?,
    val planDescription: String,
    val trainingSessionGuid: String?,
    val trainingSessionIsCompleted: Boolean,
    val trainingSessionHasHeartRate: Boolean,
    override var isFullGrid: Boolean,
    override var isNewAdded: Boolean
) : DiaryDayItem, DoableDiaryItem, Serializable {

    /**
     * Delegates to isDone so the property and the interface method can never disagree.
     */
    val done: Boolean
        get() = isDone()

    /**
     * A completed session wins on its own. Otherwise at least one activity must exist and the done
     * count must reach the total. For example, 0 of 0 gives false, and 5 of 5 gives true.
     */
    override fun isDone(): Boolean = trainingSessionIsCompleted || (amountOfActivities > 0 && amountOfDoneActivities >= amountOfActivities)

    override val viewType: Int
        get() = VIEW_TYPE

    /**
     * Instance 7, day 12 gives 7012. Ids stay distinct only while planDayId stays within 0..999.
     */
    override val stableId: Long
        get() = planInstanceLocalId * 1000 + planDayId

    companion object {
        /**
         * DiaryAdapter registers DiaryDayWorkoutDelegateAdapter under this key.
         */
        const val VIEW_TYPE = 6
    }
}

/*
 * A workout history list row for one plan instance, whose activity counts are mutable so the
 * repository can fill them in after mapping.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.adapter.ListItem

class WorkoutHistoryItem(
    val id: Long,
    val planInstanceId: Long,
    val startDate: Timestamp,
    val endDate: Timestamp,
    val planName: String,
    val thumbnail: String?,
    var totalActivities: Int,
    var doneActivities: Int,
    override var viewType: Int = 3) : ListItem {
    /**
     * The adapter identity follows the local row id.
     */
    override val stableId: Long get() = id
}

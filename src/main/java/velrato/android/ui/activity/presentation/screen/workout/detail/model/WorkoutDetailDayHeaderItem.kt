/*
 * Day header list item with view type 4, whose stable id is its day number, so headers sharing a
 * day number share an id.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.common.domain.conversion.Duration
import velrato.android.common.presentation.adapter.ListItem

class WorkoutDetailDayHeaderItem(
    @JvmField val dayNumber: Int,
    @JvmField val dayName: String?,
    val amountOfCaloriesInDay: Int,
    val duration: Duration
) : ListItem {

    override val viewType: Int
        get() = 4

    override val stableId: Long
        get() = dayNumber.toLong()
}

/*
 * A serializable holder of schedule dates, selected days and user weights. The empty constructor
 * gives null dates and days and no weights.
 */
package velrato.android.virtuagym.presentation.screen.workout

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import java.io.Serializable

data class ScheduleOptions(val startDate: Timestamp?, val endDate: Timestamp?, val selectedDays: Set<Int>?, val userWeights: List<UserWeight>) : Serializable {
    constructor(): this(null, null, null, emptyList())
}

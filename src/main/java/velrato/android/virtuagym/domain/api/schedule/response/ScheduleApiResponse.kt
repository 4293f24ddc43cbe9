/*
 * Holds the club's schedules for the common response parser.
 */
package velrato.android.virtuagym.domain.api.schedule.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.virtuagym.domain.model.schedule.ScheduleJsonModel

/** The club's schedules ("result" array). */
class ScheduleApiResponse : BaseApiResponse<ScheduleJsonModel>() {
    var schedules: List<ScheduleJsonModel>? = null
    /**
     * Null schedules give an empty list, so getResults never returns null.
     */
    override fun getResults() = schedules.orEmpty()
}

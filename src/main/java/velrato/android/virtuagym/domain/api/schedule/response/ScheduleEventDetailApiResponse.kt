/*
 * Holds one class's details, exposed through the list-shaped getResults.
 */
package velrato.android.virtuagym.domain.api.schedule.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventJsonModel

/** The details of one class ("result" object). */
class ScheduleEventDetailApiResponse : BaseApiResponse<ScheduleEventJsonModel>() {
    var event: ScheduleEventJsonModel? = null
    /**
     * listOfNotNull gives an empty list when no event was parsed and a one-item list otherwise.
     */
    override fun getResults() = listOfNotNull(event)
}

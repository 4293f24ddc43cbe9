package velrato.android.virtuagym.domain.api.schedule.response

import velrato.android.common.data.api.response.BaseApiResponse
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventJsonModel

/** The classes of a schedule day ("result" array). */
class ScheduleEventApiResponse : BaseApiResponse<ScheduleEventJsonModel>() {
    var events: List<ScheduleEventJsonModel>? = null
    override fun getResults() = events.orEmpty()
}

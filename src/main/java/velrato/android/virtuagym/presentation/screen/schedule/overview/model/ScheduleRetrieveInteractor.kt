/*
 * Turns a date range into one blocking schedule request per day for one club, parsing each
 * response and appending its events in day order.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.api.schedule.request.ScheduleDayEventRequestGet
import velrato.android.virtuagym.domain.api.schedule.requester.ScheduleRequester
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleEventApiResponseParser
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventJsonModel
import javax.inject.Inject

/** Loads the club's schedule events day by day from start to end (both days included). */
class ScheduleRetrieveInteractor @Inject constructor() {

    @Inject lateinit var scheduleRequester: ScheduleRequester
    private val dayEventsParser = ScheduleEventApiResponseParser()

    /**
     * Runs on Dispatchers.IO because each day's request blocks; if any request fails, the
     * exception leaves the loop and no partial list is returned.
     */
    suspend fun retrieveEvents(clubId: Long, start: Timestamp, end: Timestamp): List<ScheduleEventJsonModel> = withContext(Dispatchers.IO) {
        val events = ArrayList<ScheduleEventJsonModel>()
        var day = start.startOfDay()
        // Example: start Monday 15:30, end Wednesday 09:00 gives requests for Monday, Tuesday and
        // Wednesday at midnight.
        while (!day.isAfter(end)) {
            val response = scheduleRequester.executeApiRequest(ScheduleDayEventRequestGet(clubId, day, null, null)).toBlocking().value()
            events.addAll(dayEventsParser.parse(response))
            day = day.plusDays(1)
        }
        events
    }
}

/*
 * Wraps the schedule requester for one class. loadEvent fetches the class and maps it, and the
 * four actions send join, leave and waiting-list requests keyed by event GUID and club id. Every
 * method except loadEvent returns the requester's Single unchanged; loadEvent maps the response
 * into an event.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.model

import kotlinx.coroutines.runBlocking
import rx.Single
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.virtuagym.domain.api.schedule.request.ScheduleDayEventRequestGet
import velrato.android.virtuagym.domain.api.schedule.request.ScheduleEventJoinApiRequestPut
import velrato.android.virtuagym.domain.api.schedule.request.ScheduleEventJoinWaitinglistApiRequestPut
import velrato.android.virtuagym.domain.api.schedule.request.ScheduleEventLeaveApiRequestPut
import velrato.android.virtuagym.domain.api.schedule.request.ScheduleEventLeaveWaitinglistApiRequestPut
import velrato.android.virtuagym.domain.api.schedule.requestbody.ScheduleEventJoinRequestBody
import velrato.android.virtuagym.domain.api.schedule.requester.ScheduleRequester
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventMapper

/**
 * Loads one class of the club schedule and books, cancels or waits for it.
 */
class ScheduleEventRetrieveInteractor {
    /**
     * Not injected: both fields must be assigned before any method runs, or accessing them throws.
     */
    lateinit var scheduleRequester: ScheduleRequester
    lateinit var scheduleEventMapper: ScheduleEventMapper

    fun loadEvent(eventGuid: String, clubId: Long): Single<ScheduleEvent?> =
        scheduleRequester.executeApiRequest(ScheduleDayEventRequestGet(clubId, null, null, eventGuid)).map { response ->
            val jsonModels = scheduleRequester.scheduleEventDetailApiResponseParser.parse(response)
            // runBlocking waits for the suspending mapper on whatever thread delivers the
            // response; an empty result maps to null rather than an error.
            runBlocking { scheduleEventMapper.mapToScheduleEvents(jsonModels) }.firstOrNull()
        }

    /**
     * Join and both waiting-list calls send an empty body; only cancel adds a field.
     */
    fun joinEvent(eventGuid: String, clubId: Long): Single<ApiResponse> =
        scheduleRequester.executeApiRequest(ScheduleEventJoinApiRequestPut(eventGuid, clubId, ScheduleEventJoinRequestBody()))

    fun cancelEvent(eventGuid: String, clubId: Long, reason: String): Single<ApiResponse> {
        val body = ScheduleEventJoinRequestBody()
        // The cancel reason goes in the body under the key reason.
        body.put("reason", reason)
        return scheduleRequester.executeApiRequest(ScheduleEventLeaveApiRequestPut(eventGuid, clubId, body))
    }

    fun joinWaitingList(eventGuid: String, clubId: Long): Single<ApiResponse> =
        scheduleRequester.executeApiRequest(ScheduleEventJoinWaitinglistApiRequestPut(eventGuid, clubId, ScheduleEventJoinRequestBody()))

    fun leaveWaitingList(eventGuid: String, clubId: Long): Single<ApiResponse> =
        scheduleRequester.executeApiRequest(ScheduleEventLeaveWaitinglistApiRequestPut(eventGuid, clubId, ScheduleEventJoinRequestBody()))
}

/*
 * Builds the PUT request that joins event eventGuid in club clubId, at path
 * club/{clubId}/event/{eventGuid}/join, with the given body as JSON.
 */
package velrato.android.virtuagym.domain.api.schedule.request

import velrato.android.common.data.api.request.ApiRequestPut
import velrato.android.virtuagym.domain.api.schedule.requestbody.ScheduleEventJoinRequestBody
import org.json.JSONObject

class ScheduleEventJoinApiRequestPut(
    val eventGuid: String,
    val clubId: Long,
    val requestBody: ScheduleEventJoinRequestBody
) : ApiRequestPut() {
    override fun getUrl(): String {
        return String.format("club/%s/event/%s/join", clubId, eventGuid)
    }

    /**
     * Returns the same body object on every read, so changes made to it after construction are
     * seen here.
     */
    override val jsonBody: JSONObject
        get() = requestBody
}

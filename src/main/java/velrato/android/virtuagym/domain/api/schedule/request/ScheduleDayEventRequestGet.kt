/*
 * Builds the GET request for a club's events: either every event on one day or the details of one
 * event, optionally narrowed by schedule, at API version V0.
 */
package velrato.android.virtuagym.domain.api.schedule.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter

class ScheduleDayEventRequestGet(
    val clubId: Long,
    day: Timestamp?,
    scheduleId: Long?,
    val eventGuid: String?
) : ApiRequestGet() {
    val day: Timestamp? = day
    val scheduleId: Long? = scheduleId

    override fun getUrl(): String {
        val dateFormatter = DateFormatter()
        // A non-null day wins and eventGuid is ignored. If both are null, %s writes the text
        // "null" into the path.
        val uriBuilder: Uri.Builder = if (day != null) {
            val date = dateFormatter.formatDate(DateFormatter.DateFormat._1970_01_01_SLASHED, day)
            Uri.parse(String.format("club/%s/event/%s", clubId, date)).buildUpon()
        } else {
            Uri.parse(String.format("club/%s/event/%s/details", clubId, eventGuid)).buildUpon()
        }
        // For example, clubId 12, no day, eventGuid "abc" and scheduleId 5 give
        // club/12/event/abc/details?schedule_id=5.
        if (scheduleId != null) {
            uriBuilder.appendQueryParameter("schedule_id", scheduleId.toString())
        }

        return uriBuilder.build().toString()
    }

    override fun getVersion(): ApiRequest.Version {
        return ApiRequest.Version.V0
    }
}

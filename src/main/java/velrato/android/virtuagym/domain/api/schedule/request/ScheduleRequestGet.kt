/*
 * Builds the GET request for a club's schedules list at API version V0.
 */
package velrato.android.virtuagym.domain.api.schedule.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.request.ApiRequestGet

class ScheduleRequestGet : ApiRequestGet() {
    override fun getUrl(): String {
        // No field feeds this path, so every instance yields the same URL, with the literal 0 in
        // the club segment.
        return Uri.parse(String.format("club/%s/schedules", 0)).toString()
    }

    override fun getVersion(): ApiRequest.Version {
        return ApiRequest.Version.V0
    }
}

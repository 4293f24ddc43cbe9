/*
 * Describes a POST of heart rate data for one activity, with the URL built from the body's
 * activity id and the primary club id from shared prefs as a query parameter.
 */
package velrato.android.activity_core.domain.api.activityheartratesession.request

import android.net.Uri
import velrato.android.activity_core.domain.api.activityheartratesession.requestbody.ActivityHeartRateSessionJsonRequestBody
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.request.ApiRequestPost
import org.json.JSONObject

class ActivityHeartRateSessionApiRequestPost(val requestBody: ActivityHeartRateSessionJsonRequestBody) : ApiRequestPost() {

    override fun getUrl(): String {
            val userClubId = VelratoAppBase.prefs.primaryClubId
            // With activity id 7 and club id 3 this yields activity/7/heart_rate?act_as_club=3.
            return Uri.parse("activity/" + requestBody.mActivityId + HEART_RATE_EXT).buildUpon().appendQueryParameter("act_as_club", userClubId.toString()).build().toString()
        }

    /**
     * The request body is itself a JSONObject, so it is sent as is.
     */
    override val jsonBody: JSONObject
        get() = requestBody

    companion object {
        val HEART_RATE_EXT = "/heart_rate"
    }
}

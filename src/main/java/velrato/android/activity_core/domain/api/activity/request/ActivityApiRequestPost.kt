/*
 * Request for creating an activity: the URL is the bare activity path with act_as_club set to the
 * active user id, and the given request body is the JSON body.
 */
package velrato.android.activity_core.domain.api.activity.request

import android.net.Uri
import velrato.android.activity_core.domain.api.activity.requestbody.ActivityJsonRequestBody
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.request.ApiRequestPut
import org.json.JSONObject

class ActivityApiRequestPost(val requestBody: ActivityJsonRequestBody) : ApiRequestPut() {

    override fun getUrl() = Uri.parse("activity").buildUpon()
            .appendQueryParameter("act_as_club", VelratoAppBase.userDetails.activeUserId.toString())
            .build().toString()

    override val jsonBody: JSONObject
        get() = requestBody

}

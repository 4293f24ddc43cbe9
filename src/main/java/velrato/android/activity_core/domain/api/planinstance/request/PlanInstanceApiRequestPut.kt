/*
 * Sends a plan instance body as a PUT, choosing between the collection URL and one instance's URL
 * by remoteId.
 */
package velrato.android.activity_core.domain.api.planinstance.request

import android.net.Uri
import org.json.JSONObject
import velrato.android.activity_core.domain.api.planinstance.requestbody.PlanInstanceJsonRequestBody
import velrato.android.common.data.api.request.ApiRequestPut

/** Creates the plan instance when [remoteId] is 0, updates it otherwise. */
class PlanInstanceApiRequestPut(val requestBody: PlanInstanceJsonRequestBody, val remoteId: Long) : ApiRequestPut() {
    /**
     * Any remoteId of 0 or less gives "plan/instance"; a remoteId of 42 gives "plan/instance/42".
     */
    override fun getUrl(): String = Uri.parse("plan/instance").buildUpon()
        .apply { if (remoteId > 0) appendPath(remoteId.toString()) }
        .build().toString()

    override val jsonBody: JSONObject
        get() = requestBody
}

package velrato.android.activity_core.domain.api.elralor.request.platform

import org.json.JSONObject
import velrato.android.activity_core.domain.api.elralor.requestbody.ElraLorJsonRequestBody
import velrato.android.common.data.api.request.ApiRequestPut

/** Sends a plan as a new plan; the answer holds its plan_id and the act_ids of each day. */
class ElraLorApiRequestPut(val requestBody: ElraLorJsonRequestBody) : ApiRequestPut() {
    override fun getUrl(): String = "plan"

    override val jsonBody: JSONObject
        get() = requestBody
}

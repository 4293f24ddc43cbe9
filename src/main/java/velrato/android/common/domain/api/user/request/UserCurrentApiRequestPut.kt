/*
 * PUT to user/current whose JSON body is the given UserCurrentJsonRequestBody. That body is
 * already a JSONObject, so jsonBody returns the same object each time.
 */
package velrato.android.common.domain.api.user.request

import velrato.android.common.data.api.request.ApiRequestPut
import velrato.android.common.domain.api.user.requestbody.UserCurrentJsonRequestBody
import org.json.JSONObject

class UserCurrentApiRequestPut(val requestBody: UserCurrentJsonRequestBody) : ApiRequestPut() {
    override fun getUrl() = "user/current"
    override val jsonBody: JSONObject get() = requestBody
}

/*
 * Sends the same body type as the user/current update, but to user/current/email. jsonBody returns
 * the passed body object without converting it.
 */
package velrato.android.common.domain.api.user.request

import velrato.android.common.data.api.request.ApiRequestPut
import velrato.android.common.domain.api.user.requestbody.UserCurrentJsonRequestBody
import org.json.JSONObject

class UserCurrentEmailApiRequestPut(val requestBody: UserCurrentJsonRequestBody) : ApiRequestPut() {
    override fun getUrl() = "user/current/email"
    override val jsonBody: JSONObject get() = requestBody
}

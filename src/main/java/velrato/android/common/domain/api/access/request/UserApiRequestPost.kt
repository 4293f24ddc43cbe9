/*
 * Sign-up POST to the relative path "user", sending the given UserJsonRequestBody, itself a
 * JSONObject, as the JSON body.
 */
package velrato.android.common.domain.api.access.request

import velrato.android.common.data.api.request.ApiRequestPost
import velrato.android.common.domain.api.user.requestbody.UserJsonRequestBody
import org.json.JSONObject

class UserApiRequestPost(val requestBody: UserJsonRequestBody) : ApiRequestPost() {
    override fun getUrl() = "user"
    override val jsonBody: JSONObject get() = requestBody
}

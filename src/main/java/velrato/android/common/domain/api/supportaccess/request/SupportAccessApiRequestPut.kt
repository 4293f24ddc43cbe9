/*
 * Builds a PUT request that grants or withdraws support access for the given user.
 */
package velrato.android.common.domain.api.supportaccess.request

import velrato.android.common.data.api.request.ApiRequestPut
import org.json.JSONObject

class SupportAccessApiRequestPut(val targetUserId: Long, val grant: Boolean) : ApiRequestPut() {
    override fun getUrl() = "user/$targetUserId/support_access"
    /**
     * grant is sent as the number 1 or 0, not as a JSON boolean.
     */
    override val jsonBody: JSONObject get() = JSONObject().put("grant", if (grant) 1 else 0)
}

/*
 * Describes one monolith call. ApiClient joins getUrl to the versioned base URL, which is V1
 * unless overridden, and sends the body and headers.
 */
package velrato.android.common.data.api.request

import org.json.JSONObject

abstract class ApiRequest {

    enum class Version { V0, V1 }

    abstract val method: String

    abstract fun getUrl(): String

    open fun getVersion(): Version = Version.V1

    open val jsonBody: JSONObject? get() = null

    open val headers: Map<String, String> get() = mapOf()
}

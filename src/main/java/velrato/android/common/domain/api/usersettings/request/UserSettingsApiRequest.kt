/*
 * GET and PUT requests for the same user/current/settings path.
 */
package velrato.android.common.domain.api.usersettings.request

import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.data.api.request.ApiRequestPut
import velrato.android.common.domain.api.usersettings.requestbody.UserSettingsRequestBody
import org.json.JSONObject

/**
 * Reads the current user's settings.
 */
class UserSettingsApiRequestGet : ApiRequestGet() {
    override fun getUrl() = "user/current/settings"
}

/**
 * Writes the settings; jsonBody returns the given request body object itself.
 */
class UserSettingsApiRequestPut(val requestBody: UserSettingsRequestBody) : ApiRequestPut() {
    override fun getUrl() = "user/current/settings"
    override val jsonBody: JSONObject get() = requestBody
}

/*
 * Builds the JSON body for sending an email and password, adding the device's default language,
 * locale and time zone, a fixed android origin and the given IP address.
 */
package velrato.android.common.domain.api.user.requestbody

import velrato.android.common.data.Language
import velrato.android.common.domain.api.JsonObject
import velrato.android.logging.Logger
import org.json.JSONException
import java.util.TimeZone

class UserJsonRequestBody(email: String, password: String, ipAddress: String) : JsonObject() {

    init {
        try {
            val lang = Language.getDefaultLocale()

            put("email", email)
            put("password", password)
            put("lang", lang.language)
            put("locale", lang.toString())
            put("timezone", TimeZone.getDefault().id)
            put("origin", "android")
            putString("ipaddress", ipAddress)
        } catch (e: JSONException) {
            // A JSON failure is only logged, so the body keeps whatever fields were set before it.
            Logger.logException(Throwable(e.cause))
        }
    }
}

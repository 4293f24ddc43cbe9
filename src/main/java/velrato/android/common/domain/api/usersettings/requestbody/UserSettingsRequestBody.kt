package velrato.android.common.domain.api.usersettings.requestbody

import velrato.android.common.domain.api.JsonObject

/**
 * The user's settings as "technical name" -> value pairs.
 */
class UserSettingsRequestBody(settings: Map<String, Any?>) : JsonObject() {
    init {
        settings.forEach { (name, value) -> if (value != null) put(name, value) }
    }
}

/*
 * JSON body for updating the current user. Every key is written once in the constructor from
 * optional arguments, under the API's own key names.
 */
package velrato.android.common.domain.api.user.requestbody

import velrato.android.common.domain.api.JsonObject

class UserCurrentJsonRequestBody(
        country: String?, timezone: String?, selectedMetrics: String?, weight: Number?, avatarUrl: String?,
        language: String?, contentLanguage: String?, city: String?, fullName: String?, firstName: String?,
        username: String?, email: String?, birthDate: String?
) : JsonObject() {
    init {
        putString("country", country)
        putString("timezone", timezone)
        putString("selected_metrics", selectedMetrics)
        // weight is put only when it is given, and it is turned into a Double whatever Number type
        // was passed; for example, an Int 70 becomes 70.0.
        if (weight != null) put("weight", weight.toDouble())
        putString("avatar_url", avatarUrl)
        putString("lang", language)
        putString("content_lang", contentLanguage)
        putString("city", city)
        // The keys follow the API rather than the parameter names: fullName goes under "name", and
        // birthDate goes under "birthdate".
        putString("name", fullName)
        putString("first_name", firstName)
        putString("username", username)
        putString("email", email)
        putString("birthdate", birthDate)
    }
}

/*
 * Small user JSON model with an id, a name, name_url and an avatar; keys that are absent keep
 * their defaults.
 */
package velrato.android.common.domain.api.usercompact.jsonmodel

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

class UserCompactJsonModel : JsonModel {
    var id: Long = 0
    var name: String = ""
    @Json(name = "name_url") var nameUrl: String? = null
    var avatar: String? = null
}

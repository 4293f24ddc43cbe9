/*
 * Holds one club goal read by Moshi. The @Json names map API keys such as goal_id and ord onto
 * these properties.
 */
package velrato.android.common.domain.api.clubgoal

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

class ClubGoalJsonModel : JsonModel {
    @Json(name = "goal_id") var clubGoalId: Long = 0
    @Json(name = "technical_value") var technicalValue: String = ""
    var enabled: Boolean = false
    var name: String = ""
    @Json(name = "ord") var order: Long = 0
}

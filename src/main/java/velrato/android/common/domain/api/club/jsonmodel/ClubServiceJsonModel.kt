/*
 * Holds one club service: its id with an optional icon and text.
 */
package velrato.android.common.domain.api.club.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class ClubServiceJsonModel : JsonModel {
    var service_id: Long = 0
    var icon: String? = null
    var text: String? = null
}

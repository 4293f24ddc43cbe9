/*
 * JSON model of one banner, read by Moshi. @Json maps snake_case keys such as app_link and club_id
 * onto camel-case properties, and the other names match their keys.
 */
package velrato.android.common.domain.api.banner.jsonmodel

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

class BannerJsonModel : JsonModel {
    var id: Long = 0
    var title: String? = null
    var image: String? = null
    var link: String? = null
    @Json(name = "app_link") var appLink: String? = null
    @Json(name = "app_link_data") var appLinkData: String? = null
    /**
     * Nullable, unlike the other number fields, so an absent validity bound stays distinct from 0.
     */
    @Json(name = "valid_from") var validFrom: Long? = null
    @Json(name = "valid_till") var validTill: Long? = null
    @Json(name = "club_id") var clubId: Long = 0
    var target: String? = null
    var deleted: Int = 0
    var created: Long = 0
    var modified: Long = 0
}

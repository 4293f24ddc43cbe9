/*
 * Gives the shape of a club in API JSON, as read by the club response parsers and by club search.
 * The lists, the map and most strings have empty or null defaults.
 */
package velrato.android.common.domain.api.club.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

/**
 * A club as the API sends it; the names are the API's keys.
 */
class ClubV1JsonModel : JsonModel {
    var club_id: Long = 0
    var name: String = ""
    var logo: String? = null
    var print_logo: String? = null
    var icon: String? = null
    var gradient_light: String? = null
    var gradient_dark: String? = null
    var email: String? = null
    var website: String? = null
    var phone: String? = null
    var currency_sign: String? = null
    var fb_page: String? = null
    var pro_link: String? = null
    var domain: String? = null
    var is_nonfitness: Int = 0
    var superclub_id: Long = 0
    var timestamp_edit: Long = 0
    var opening_periods: List<ClubOpeningPeriodJsonModel>? = null
    var opening_notes: String? = null
    var gps_location: GpsLocation? = null
    var formatted_address: String? = null
    var services: List<ClubServiceJsonModel>? = null
    var features: Map<String, Int> = mapOf()
    var subscribed_content: List<Long> = listOf()

    /**
     * The latitude and longitude are strings that default to "0", so they must be parsed before
     * any numeric use.
     */
    class GpsLocation {
        var lat: String = "0"
        var lng: String = "0"
    }
}

package velrato.android.common.domain.api.clubsettings.jsonmodel

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

/**
 * App settings of one club: its custom home screen (kept as the raw settings map) and its
 * navigation items.
 */
class ClubAppSettingsJsonModel : JsonModel {
    @Json(name = "club_id") var clubId: Long = 0
    @Json(name = "custom_home_screen_settings") var customHomeScreenSettings: Map<String, Any?> = mapOf()
    @Json(name = "navigation_items") var navigationItems: List<NavigationItemJsonModel> = listOf()
}

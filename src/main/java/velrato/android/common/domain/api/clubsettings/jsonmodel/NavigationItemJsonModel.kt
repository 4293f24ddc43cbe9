/*
 * Holds one navigation item of a club's app settings, read by Moshi. The @Json names map the API's
 * snake_case keys onto these properties, while deleted is read under its own name.
 */
package velrato.android.common.domain.api.clubsettings.jsonmodel

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

class NavigationItemJsonModel : JsonModel {
    @Json(name = "navigation_item_id") var navigationItemId: Long = 0
    @Json(name = "home_screen_visible") var homeScreenVisible: Boolean = false
    @Json(name = "home_screen_label") var homeScreenLabel: String? = null
    @Json(name = "home_screen_order") var homeScreenOrder: Int = 0
    @Json(name = "home_screen_picture") var homeScreenPicture: String? = null
    @Json(name = "item_background_color") var itemBackgroundColor: String? = null
    /**
     * The API's pro_only key lands here as a raw Int, under a different name.
     */
    @Json(name = "pro_only") var visibility: Int = 0
    @Json(name = "app_link") var appLink: String? = null
    @Json(name = "web_link_authentication_method") var webLinkAuthenticationMethod: String? = null
    var deleted: Int = 0
}

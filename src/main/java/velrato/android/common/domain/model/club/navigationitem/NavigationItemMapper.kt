/*
 * Converts navigation items in two separate directions: from the API JSON model plus a
 * caller-supplied club id into NavigationItem, and from NavigationItem into ContentValues keyed by
 * database column names. The two methods share no state and can be called in any order.
 */
package velrato.android.common.domain.model.club.navigationitem

import android.content.ContentValues
import velrato.android.common.data.Mapper
import velrato.android.common.domain.api.clubsettings.jsonmodel.NavigationItemJsonModel
import javax.inject.Inject

class NavigationItemMapper @Inject constructor() : Mapper(), Mapper.ContentValuesMapper<NavigationItem> {

    /**
     * The club id comes from the caller, not the JSON. The item is marked deleted only when the
     * JSON value is exactly 1; 0, 2 or any other value gives false.
     */
    fun mapFromJsonModel(jsonModel: NavigationItemJsonModel, clubId: Long): NavigationItem {
        return NavigationItem(
            jsonModel.navigationItemId,
            clubId,
            jsonModel.homeScreenVisible,
            jsonModel.homeScreenLabel,
            jsonModel.homeScreenOrder,
            jsonModel.homeScreenPicture,
            jsonModel.itemBackgroundColor,
            when (jsonModel.visibility) {
                // Codes 0, 1 and 2 map to EVERYONE, PRO_MEMBERS and NON_PRO_MEMBERS. Any other
                // code, such as 3, throws, so one bad item fails the whole mapping call.
                NavigationItem.Visibility.EVERYONE.id -> NavigationItem.Visibility.EVERYONE
                NavigationItem.Visibility.PRO_MEMBERS.id -> NavigationItem.Visibility.PRO_MEMBERS
                NavigationItem.Visibility.NON_PRO_MEMBERS.id -> NavigationItem.Visibility.NON_PRO_MEMBERS
                else -> throw NavigationItem.Visibility.UnknownNavigationItemVisibility(jsonModel.visibility)
            },
            jsonModel.appLink,
            jsonModel.webLinkAuthenticationMethod,
            jsonModel.deleted == 1
        )
    }

    override fun toContentValues(navigationItem: NavigationItem): ContentValues {
        val values = ContentValues()
        values.put("navigation_item_id", navigationItem.navigationItemId)
        values.put("club_id", navigationItem.clubId)
        // Booleans are stored as 1 or 0.
        values.put("home_screen_visible", if (navigationItem.isHomeScreenVisible) 1 else 0)
        values.put("home_screen_label", navigationItem.homeScreenLabel)
        values.put("home_screen_order", navigationItem.homeScreenOrder)
        values.put("home_screen_picture", navigationItem.homeScreenPictureAndroid)
        values.put("item_background_color", navigationItem.itemBackgroundColor)
        // The pro_only column receives the visibility id, so it holds 0, 1 or 2 rather than a
        // plain flag.
        values.put("pro_only", navigationItem.visibility.id)
        values.put("app_link", navigationItem.androidLink)
        values.put("web_link_authentication_method", navigationItem.webLinkAuthenticationMethod)
        values.put("deleted", if (navigationItem.isDeleted) 1 else 0)
        return values
    }
}

/*
 * Groups one club's home screen settings and its navigation items under the club's id.
 */
package velrato.android.common.domain.model.club.appsettings

import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettings
import velrato.android.common.domain.model.club.navigationitem.NavigationItem

/**
 * A plain holder; ClubAppSettingsMapper gives both parts the same clubId.
 */
class ClubAppSettings(val clubId: Long, val customHomeScreenSettings: CustomHomeScreenSettings, val navigationItems: List<NavigationItem>)

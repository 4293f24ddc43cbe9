/*
 * Replaces the stored app settings for every club in a downloaded list. For each club it saves the
 * custom home screen settings to prefs when they belong to the primary club, replaces them in the
 * database, and rewrites the club's navigation items. These database steps are zipped per club,
 * and the per-club results are zipped again into the one returned Single.
 */
package velrato.android.common.domain.sync.task.club

import velrato.android.activity_core.domain.db.activity.operation.createEmptyList
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.ZipSinglesAction
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsDataMapper
import velrato.android.common.domain.db.navigationitem.NavigationItemDataMapper
import velrato.android.common.domain.model.club.appsettings.ClubAppSettings
import velrato.android.common.domain.model.club.navigationitem.NavigationItem
import velrato.android.common.domain.prefs.ClubPrefsDataMapper
import rx.Single
import rx.functions.Func1
import javax.inject.Inject

class ReplaceClubAppSettings @Inject constructor() : Func1<List<ClubAppSettings>, Single<*>> {

    @Inject lateinit var clubPrefsDataMapper: ClubPrefsDataMapper
    @Inject lateinit var customHomeScreenSettingsDataMapper: CustomHomeScreenSettingsDataMapper
    @Inject lateinit var navigationItemDataMapper: NavigationItemDataMapper

    override fun call(appSettingsList: List<ClubAppSettings>?): Single<*> {

        // zipList is filled below with one zipped Single per club.
        var zipList = createEmptyList<Single<*>>(appSettingsList, "clubAppSettings")

        // A null list throws NullPointerException here.
        for (clubAppSettings in appSettingsList!!) {

            val clubSingles = ArrayList<Single<*>>()

            val clubCustomHomeScreenSettings = clubAppSettings.customHomeScreenSettings

            // Only set the local club's custom home settings, not the other clubs
            if(clubCustomHomeScreenSettings.id == VelratoAppBase.prefs.primaryClubId) {
                clubPrefsDataMapper.saveHomeScreenSettings(clubCustomHomeScreenSettings)
            }

            clubSingles.add(
                    customHomeScreenSettingsDataMapper
                            .replace(clubCustomHomeScreenSettings)
                            .toSingle())

            // Only home-screen-visible items are kept. For example, 5 items with 3 visible leave 3
            // to insert.
            var filteredClubItems = ArrayList<NavigationItem>()

            val clubNavigationItems = clubAppSettings.navigationItems
            val clubId = clubAppSettings.clubId

            for (item in clubNavigationItems) {
                if (item.isHomeScreenVisible) {
                    filteredClubItems.add(item)
                }
            }

            // The insert runs in the flatMap after the delete, so the delete for this club id
            // cannot remove the new items.
            clubSingles.add(
                navigationItemDataMapper
                    .deleteAllNavigationItemsForClubQuery(clubId)
                    .toSingle().flatMap(InsertNavigationItems(filteredClubItems)))

            zipList.add(Single.create(ZipSinglesAction(clubSingles)))

        }

        return Single.create(ZipSinglesAction(zipList))

    }

    /**
     * The deleted count is ignored, and this step only makes the insert run after the delete.
     */
    inner class InsertNavigationItems(val navigationItems: List<NavigationItem>) : Func1<Int?, Single<*>> {
        override fun call(deletedCount: Int?): Single<*> {
            return navigationItemDataMapper
                    .insert(navigationItems)
                    .toSingle()
        }
    }

}

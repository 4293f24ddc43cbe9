/*
 * Deletes every stored navigation item and then resets the CLUB_APP_SETTINGS sync timestamp.
 * ClubCustomHomeScreenSettingsCleanTask resets this same timestamp.
 */
package velrato.android.virtuagym.domain.cleaner.task.club

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.navigationitem.NavigationItemDataMapper
import velrato.android.common.domain.db.navigationitem.operation.DeleteAllNavigationItems
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class ClubNavigationItemsCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var navigationItemDataMapper: NavigationItemDataMapper

    override suspend fun clean() {
        DeleteAllNavigationItems().execute()
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.CLUB_APP_SETTINGS)
    }
}

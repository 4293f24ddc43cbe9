/*
 * Deletes every stored custom home-screen setting and then resets the CLUB_APP_SETTINGS sync
 * timestamp. ClubNavigationItemsCleanTask resets this same timestamp, so either task clears it.
 */
package velrato.android.virtuagym.domain.cleaner.task.club

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsDataMapper
import velrato.android.common.domain.db.customhomescreensettings.operation.DeleteAllCustomHomeScreenSettings
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class ClubCustomHomeScreenSettingsCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var dataMapper: CustomHomeScreenSettingsDataMapper

    override suspend fun clean() {
        DeleteAllCustomHomeScreenSettings().execute()
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.CLUB_APP_SETTINGS)
    }
}

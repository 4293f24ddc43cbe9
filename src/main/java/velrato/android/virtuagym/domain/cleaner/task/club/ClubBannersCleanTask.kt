/*
 * Deletes every stored banner and then resets the banner sync timestamp. The reset runs after the
 * delete has completed.
 */
package velrato.android.virtuagym.domain.cleaner.task.club

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.banner.BannerDataMapper
import velrato.android.common.domain.db.banner.operation.DeleteAllBanners
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class ClubBannersCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var bannerDataMapper: BannerDataMapper

    override suspend fun clean() {
        DeleteAllBanners().execute()
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.BANNER)
    }
}

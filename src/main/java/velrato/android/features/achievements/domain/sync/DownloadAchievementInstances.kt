/*
 * Fetches achievement instances from the requester and replaces the locally stored copies with
 * them. download suspends during the fetch, then builds the replace operation and runs it through
 * runSingleAsync.
 */
package velrato.android.features.achievements.domain.sync

import velrato.android.common.extensions.runSingleAsync
import velrato.android.features.achievements.domain.api.achievementinstance.requester.AchievementInstanceRequester
import velrato.android.features.achievements.domain.db.achievementinstance.AchievementInstanceDataMapper
import velrato.android.features.achievements.domain.db.achievementinstance.operation.ReplaceAchievementInstance
import javax.inject.Inject

class DownloadAchievementInstances @Inject constructor() {

    @Inject
    lateinit var achievementInstanceRequester: AchievementInstanceRequester

    @Inject
    lateinit var achievementInstanceDataMapper: AchievementInstanceDataMapper

    suspend fun download() {
        // achievementInstanceRequester must be injected before download runs, because reading an
        // unset lateinit throws.
        val achievementDatas = achievementInstanceRequester.fetchAchievementInstances()
        val cacheObservable = ReplaceAchievementInstance(achievementDatas).toSingle()
        cacheObservable.runSingleAsync()
    }
}

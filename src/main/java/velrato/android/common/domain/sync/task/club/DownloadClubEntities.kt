/*
 * Collects the per-club follow-up downloads into one zipped Single. The banner and app settings
 * syncs are added unless the user has coaching features. Club goals are added only when the custom
 * goals preference is on.
 */
package velrato.android.common.domain.sync.task.club

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.ZipSinglesAction
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import rx.Single
import rx.functions.Func1
import javax.inject.Inject

class DownloadClubEntities @Inject constructor() : Func1<Long, Single<*>> {

    @Inject lateinit var clubAppSettingsSyncTask: ClubAppSettingsSyncTask
    @Inject lateinit var clubBannerSyncTask: ClubBannerSyncTask
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var clubGoalSyncTask: ClubGoalSyncTask
    @Inject lateinit var userDetails: UserDetails

    /**
     * The Long argument is ignored, and the list depends only on the user and preference state at
     * call time.
     */
    override fun call(o: Long?): Single<*> {
        val singles = ArrayList<Single<*>>()
        if (!userDetails.hasCoachingFeatures()) {
            singles.add(Single.create(clubBannerSyncTask))
            singles.add(Single.create(clubAppSettingsSyncTask))
        }

        if (VelratoAppBase.prefs.getBoolean("feature.enable_custom_goals", false)) {
            singles.add(Single.create(clubGoalSyncTask))
        }

        return Single.create(ZipSinglesAction(singles))
    }

}

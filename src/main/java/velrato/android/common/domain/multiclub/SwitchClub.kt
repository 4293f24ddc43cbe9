/*
 * Loads one club with its features, optional custom home screen settings and the user's
 * membership, then stores them as the current club in preferences. loadClub zips four Singles,
 * subscribes on the io scheduler and delivers on the main thread. ZipSwitchClubAction combines the
 * results, attaches features and settings to the Club, writes club and member prefs, and then
 * refreshes analytics properties. Nothing is saved unless all four sources succeed.
 */
package velrato.android.common.domain.multiclub

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.db.activitydefinition.buildQuery
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.db.clubfeatures.ClubFeatureRepository
import velrato.android.common.domain.db.clubmember.ClubMemberInteractor
import velrato.android.common.domain.db.clubmember.ClubMemberRepository
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsRepository
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettings
import velrato.android.common.domain.model.club.feature.ClubFeature
import velrato.android.common.domain.model.club.member.ClubMember
import velrato.android.common.domain.prefs.IClubPrefsDataMapper
import javax.inject.Inject
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func4
import rx.schedulers.Schedulers

class SwitchClub @Inject constructor() {

    @Inject
    lateinit var clubFeatureRepository: ClubFeatureRepository

    @Inject
    lateinit var clubRepository: ClubRepository

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var customHomeScreenSettingsRepository: CustomHomeScreenSettingsRepository

    @Inject
    lateinit var clubPrefsDataMapper: IClubPrefsDataMapper

    @Inject
    lateinit var clubMemberRepository: ClubMemberRepository

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var clubMemberInteractor: ClubMemberInteractor

    /**
     * Zip waits for all four sources; if any one fails, the combiner never runs and the error
     * reaches the subscriber.
     */
    fun loadClub(clubId: Long) = Single.zip(
            clubRepository.getClubById(clubId),
            clubFeatureRepository.queryClubFeatures(create().from("club_feature").where("club_id").isEqualTo(clubId).build()),
            if (!userDetails.isFoodTrackerApp && !userDetails.hasCoachingFeatures() && !userDetails.isTouchApp) {
                // Settings are queried only for apps that are not food tracker, coaching or touch
                // apps. The cursor rows become entities, and
                // ActivityResultMapper.FIRST_HOME_SCREEN_SETTINGS reduces them to one nullable
                // value.
                select(create().from("custom_home_screen_settings").buildQuery("club_id", clubId))
                        .map(MapCursorToEntitiesFunction(customHomeScreenSettingsRepository.mapper))
                        .map(ActivityResultMapper.FIRST_HOME_SCREEN_SETTINGS) as Single<CustomHomeScreenSettings?>
            } else {
                // Other app types get null, which saveClub treats as having no home screen
                // settings to write.
                Single.just<CustomHomeScreenSettings>(null)
            },
            clubMemberRepository.getClubMember(clubId),
            ZipSwitchClubAction()
    )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    inner class ZipSwitchClubAction : Func4<Club?, List<ClubFeature>, CustomHomeScreenSettings?, ClubMember?, Club> {
        override fun call(
            club: Club?,
            clubFeatures: List<ClubFeature>,
            settings: CustomHomeScreenSettings?,
            clubMember: ClubMember?
        ): Club {
            // A null club throws here and fails the Single. Features and settings must be attached
            // before saveClub, which dereferences clubFeatures with !!.
            with (club!!) {
                this.clubFeatures = clubFeatures
                this.homeScreenSettings = settings
            }

            clubPrefsDataMapper.saveClub(club)

            // Member keys are cleared before the new member is written, so a club without a
            // membership is left with none from the previous club.
            VelratoAppBase.prefs.removeKeysWithPrefix("member.")

            if (clubMember != null) {
                clubMemberInteractor.updatePrefs(clubMember)
            }

            // Called last, once the club and member prefs have been rewritten.
            firebaseAnalyticsInteractor.setUserProperties()

            return club
        }
    }
}

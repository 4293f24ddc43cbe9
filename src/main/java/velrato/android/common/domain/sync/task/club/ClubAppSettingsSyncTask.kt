/*
 * Syncs club app settings by first looking up local clubs that have the custom home screen feature
 * enabled. Only if at least one exists does it download the settings, parse and map them into
 * entities and hand them to ReplaceClubAppSettings. The query result drives an Rx chain that ends
 * in two callbacks bound to the same subscriber. The success path updates the club app settings
 * sync timestamp, and the error path goes to OnSyncError. Subscribing to a Single built from this
 * task triggers the whole chain.
 */
package velrato.android.common.domain.sync.task.club

import velrato.android.common.data.api.jsonModel.MapJsonModelsToEntities
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.json.ParseApiResponseToJsonModels
import velrato.android.common.domain.api.clubsettings.request.ClubAppSettingsApiRequestGet
import velrato.android.common.domain.api.clubsettings.requester.ClubAppSettingsRequester
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1
import rx.internal.util.ScalarSynchronousSingle
import javax.inject.Inject

class ClubAppSettingsSyncTask @Inject constructor() : Single.OnSubscribe<Any> {

    @Inject
    lateinit var clubRepository: ClubRepository

    @Inject
    lateinit var requester: ClubAppSettingsRequester

    @Inject
    lateinit var replaceClubAppSettings: ReplaceClubAppSettings

    override fun call(singleSubscriber: SingleSubscriber<in Any>) {
        // Serves as the success callback of the chain below, receiving whatever SyncIfAny's Single
        // emits, including the placeholder 0.
        val call = CommonOnSuccessUpdateSyncTimestamp(singleSubscriber, "club app settings downloaded : sync task finished", CommonSyncTimestampTracker.Options.CLUB_APP_SETTINGS)

        // Only clubs with the custom home screen feature enabled need their app settings synced.
        val clubQuery = SqlQueryBuilder()
                .select("club.*")
                .from("club")
                .join("club_feature")
                .on(String.format("%s.%s = %s.%s", "club", "id", "club_feature", "club_id"))
                .where("club_feature.name")
                .equalTo(ClubFeatureOption.CUSTOM_HOME_SCREEN)
                .and("club_feature.enabled").equalTo(1)
                .build()

        clubRepository.queryClubs(clubQuery)
                .flatMap(SyncIfAny())
                .subscribe(call, OnSyncError(singleSubscriber))
    }

    inner class SyncIfAny : Func1<List<*>, Single<*>> {
        override fun call(clubs: List<*>): Single<*> {
            // No qualifying club means nothing is requested, but the chain still succeeds with 0,
            // so the success path runs all the same.
            return if (clubs.isEmpty()) {
                ScalarSynchronousSingle.create(0)
            } else {
                requester.get(ClubAppSettingsApiRequestGet())
                        .map(ParseApiResponseToJsonModels(requester.apiResponseParser))
                        .map(MapJsonModelsToEntities(requester.mapper))
                        .flatMap(replaceClubAppSettings)
            }
        }
    }
}

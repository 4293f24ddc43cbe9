/*
 * Downloads club goals and replaces the stored ones when subscribed as a Single. The request
 * result passes through four steps: the raw API response is extracted, parsed into JSON models,
 * mapped to entities, and then written by ReplaceClubGoalsForClub. On success the CLUB_GOALS sync
 * timestamp is recorded along with the user id, and any failure in the chain reaches OnSyncError.
 */
package velrato.android.common.domain.sync.task.club

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.common.domain.db.clubgoal.operation.ReplaceClubGoalsForClub
import velrato.android.common.data.api.jsonModel.MapJsonModelsToEntities
import velrato.android.common.data.json.ParseApiResponseToJsonModels
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.clubgoal.request.ClubGoalApiRequestGet
import velrato.android.common.domain.api.clubgoal.requester.ClubGoalRequester
import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class ClubGoalSyncTask @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubGoalRequester: ClubGoalRequester
    @Inject lateinit var clubGoalDataMapper: ClubGoalDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {

        // The user id is passed alongside the CLUB_GOALS option, unlike the club download, which
        // passes none.
        val onSuccess = CommonOnSuccessUpdateSyncTimestamp(
                singleSubscriber,
                "club goals downloaded",
                CommonSyncTimestampTracker.Options.CLUB_GOALS,
                userDetails.prefsUserId)

        val onError = OnSyncError(singleSubscriber)

        // Nothing runs until this subscribe. Each subscription to a Single created from this task
        // issues a fresh request.
        clubGoalRequester.requestClubGoals(ClubGoalApiRequestGet(clubGoalRequester.userDetails.prefsUserId))
                .map(ActivityResultMapper.API_RESPONSE)
                .map(ParseApiResponseToJsonModels(clubGoalRequester.apiResponseParser))
                .map(MapJsonModelsToEntities(clubGoalRequester.mapper))
                .flatMap { clubGoals -> ReplaceClubGoalsForClub(clubGoals).toSingle() }
                .subscribe(onSuccess, onError)
    }

}

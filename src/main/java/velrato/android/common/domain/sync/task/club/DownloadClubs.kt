/*
 * Fetches the club list from the server and runs it through two DownloadClubsFunc steps before
 * reporting success. Success records the CLUB sync timestamp with the message "clubs downloaded",
 * and errors from the fetch or from either step go to OnSyncError. The work starts only when a
 * Single created from this OnSubscribe is subscribed, as ClubSyncTask does.
 */
package velrato.android.common.domain.sync.task.club

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.club.requester.IClubRequester
import velrato.android.common.domain.db.club.ClubDataMapper
import velrato.android.common.domain.db.clubfeatures.ClubFeatureDataMapper
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentDataMapper
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadClubs @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject lateinit var clubRequester: IClubRequester
    @Inject lateinit var clubDataMapper: ClubDataMapper
    @Inject lateinit var clubFeatureDataMapper: ClubFeatureDataMapper
    @Inject lateinit var clubSubscribedContentDataMapper: ClubSubscribedContentDataMapper
    @Inject lateinit var userDetails: UserDetails

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {

        // Only the CLUB option is given here, with no user id, whereas the club goal sync also
        // passes the user id.
        val onSuccess = CommonOnSuccessUpdateSyncTimestamp(
                singleSubscriber,
                "clubs downloaded",
                CommonSyncTimestampTracker.Options.CLUB)
        val onError = OnSyncError(singleSubscriber)

        clubRequester.fetchClubs()
                .flatMap(DownloadClubsFunc(this, 0))
                .flatMap(DownloadClubsFunc(this, 1))
                .subscribe(onSuccess, onError)
    }

}

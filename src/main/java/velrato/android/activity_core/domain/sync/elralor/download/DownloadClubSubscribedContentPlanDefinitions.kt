/*
 * Downloads the plan definitions of every content club the user subscribes to for workouts and
 * stores them one club at a time. Each club gets its own sync timestamp, keyed by its content-club
 * id, right after its definitions are stored. The final success signal goes through
 * OnSuccessLogTime rather than a handler that updates a shared timestamp.
 */
package velrato.android.activity_core.domain.sync.elralor.download

import velrato.android.activity_core.domain.api.elralor.requester.ElraLorRequester
import velrato.android.activity_core.domain.sync.elralor.InsertOrDeletePlanDefinitions
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentRepository
import velrato.android.common.domain.model.clubsubscribedcontent.SubscribedContentType
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber

class DownloadClubSubscribedContentPlanDefinitions @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject lateinit var elraLorRequester: ElraLorRequester
    @Inject lateinit var clubSubscribedContentRepository: ClubSubscribedContentRepository
    @Inject lateinit var insertOrDeletePlanDefinitions: InsertOrDeletePlanDefinitions

    override fun call(singleSubscriber: SingleSubscriber<in Long>) = runBlocking {
        try {
            // Clubs are processed in sequence. If there is no subscribed workout content, the loop
            // does nothing and success is still reported.
            clubSubscribedContentRepository.getSubscribedContent(SubscribedContentType.WORKOUTS).forEach {
                val contentClubClubId = it.contentClubClubId
                val planDefinitions = elraLorRequester.getFromContentClub(
                    contentClubParentId = it.clubId,
                    contentClubId = contentClubClubId,
                )
                insertOrDeletePlanDefinitions.insertOrDelete(planDefinitions)
                // This is updated per club before the next request. If a later club fails, the
                // clubs already handled keep their new definitions and timestamps, while the
                // remaining clubs stay as they were.
                CommonSyncTimestampTracker.update(
                    CommonSyncTimestampTracker.Options.PLAN_DEFINITION_SUBSCRIBED_CLUB,
                    contentClubClubId,
                    Timestamp.now(),
                )
            }
            OnSuccessLogTime<Any>(
                singleSubscriber,
                "subscribed workouts for content clubs finished",
            ).call()
        } catch (throwable: Throwable) {
            // A failure on any club stops the loop, skips the success signal and reports the
            // throwable instead.
            OnSyncError(singleSubscriber).call(throwable)
        }
    }
}

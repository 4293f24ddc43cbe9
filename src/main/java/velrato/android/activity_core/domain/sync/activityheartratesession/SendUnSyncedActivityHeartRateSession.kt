/*
 * Uploads heart rate sessions that are marked dirty and belong to the active user's activities
 * that already have a remote id. call builds a SQL join of activity_heart_rate_session with
 * actinst and maps the cursor rows to ActivityHeartRateSession entities. It then hands the list to
 * SendHeartRateValuesAsPostRequests, which posts each session and marks it clean when the post
 * succeeds. The per-session Singles are combined by the requester's combineRequests, and the
 * outcome goes to the log-time subscriber or to OnSyncError.
 */
package velrato.android.activity_core.domain.sync.activityheartratesession

import velrato.android.activity_core.domain.api.activityheartratesession.request.ActivityHeartRateSessionApiRequestPost
import velrato.android.activity_core.domain.api.activityheartratesession.requestbody.ActivityHeartRateSessionJsonRequestBody
import velrato.android.activity_core.domain.api.activityheartratesession.requester.ActivityHeartRateSessionRequester
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionDataMapper
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionRepository
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSession
import velrato.android.activity_core.domain.sync.activity.OnSuccessLogTimeFactory
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1
import javax.inject.Inject

class SendUnSyncedActivityHeartRateSession @Inject constructor() : Single.OnSubscribe<Number> {

    @Inject
    lateinit var activityHeartRateSessionRepository: ActivityHeartRateSessionRepository
    @Inject
    lateinit var activityHeartRateSessionRequester: ActivityHeartRateSessionRequester
    @Inject
    lateinit var dataMapper: ActivityHeartRateSessionDataMapper
    @Inject
    lateinit var userDetails: UserDetails

    override fun call(singleSubscriber: SingleSubscriber<in Number>) {
        val onSuccess = OnSuccessLogTimeFactory.newLogTimeSubscriber(
                singleSubscriber, "singleSubscriber", singleSubscriber, "unsynced activity heart rate values synced")
        val onError = OnSyncError(singleSubscriber)

        val repository = activityHeartRateSessionRepository
        // Limits the upload to rows whose actinst user id equals this id.
        val activeUserId = userDetails.activeUserId
        val joinCondition = repository.getJoinCondition()

        // Select the dirty heart rate sessions of the activities of the current user
        // that already have a remote id
        val builder = SqlQueryBuilder()
        builder.selectColumns(
                "activity_heart_rate_session._id",
                "actinst._id as activity_local_id",
                "actinst.actinstid as activity_remote_id",
                "activity_heart_rate_session.heart_rate_values",
                "activity_heart_rate_session.dirty")
        builder.from("activity_heart_rate_session")
        builder.innerJoin("actinst")
        builder.on(joinCondition)
        // The filter is dirty = 1, a non-null actinst.actinstid and the active user id. A session
        // whose activity has no remote id yet is skipped and stays dirty, so a later run picks it
        // up once the activity has one.
        builder.where("activity_heart_rate_session.dirty")
        builder.isEqualTo(1)
        builder.and("actinst.actinstid")
        builder.isNotNull()
        builder.and("actinst." + ActivityTable.USER_ID)
        builder.isEqualTo(activeUserId)

        select(builder.build())
                .map(MapCursorToEntitiesFunction(repository.mapper))
                .flatMap(SendHeartRateValuesAsPostRequests())
                .subscribe(onSuccess, onError)
    }

    inner class SendHeartRateValuesAsPostRequests : Func1<Any, Single<*>> {
        override fun call(sessions: Any): Single<*> {
            // An empty query result gives an empty list, so no request is sent and combineRequests
            // receives no Singles.
            val heartRateSessions = sessions as List<ActivityHeartRateSession>

            val resultObservables = ArrayList<Single<*>>(heartRateSessions.size)

            heartRateSessions.mapTo(resultObservables) { session ->
                val heartRateValues = activityHeartRateSessionRequester.heartRateJsonParser.toJson(session.heartRateValues, false)
                // The !! relies on the query's non-null actinst.actinstid filter, which selects
                // the column as activity_remote_id.
                val requestBody = ActivityHeartRateSessionJsonRequestBody(session.activityRemoteId!!, heartRateValues)
                activityHeartRateSessionRequester.executeApiRequest(ActivityHeartRateSessionApiRequestPost(requestBody))
                        .flatMap { dataMapper.markAsClean(session) }
                        // A client http error is handled like a successful post, any other error results in 0
                        .onErrorResumeNext { error ->
                            if (error is HttpError && error.isClientError()) {
                                dataMapper.markAsClean(session)
                            } else {
                                Single.just(0)
                            }
                        }
            }

            return activityHeartRateSessionRequester.combineRequests(resultObservables)
        }
    }
}

/*
 * Fetches the club activity definitions from the API and passes the response to CaseDispatchFunc1.
 * Success is reported through CommonOnSuccessUpdateSyncTimestamp with the club option, and failure
 * through OnSyncError. The request is sent only when call runs, which happens on each subscription
 * of a Single created from this object, as ActivityDefinitionSyncTask does.
 */
package velrato.android.activity_core.domain.sync.activitydefinition

import velrato.android.activity_core.domain.api.activitydefinition.request.ActivityDefinitionClubApiRequestGet
import velrato.android.activity_core.domain.api.activitydefinition.requester.ActivityDefinitionRequester
import velrato.android.activity_core.domain.db.activity.CaseDispatchFunc1
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

/**
 * Downloads the list of club activity definitions.
 */
class ClubActivityDefinitionsSyncTask @Inject constructor() : Single.OnSubscribe<Any?> {

    @Inject
    lateinit var requester: ActivityDefinitionRequester
    @Inject
    lateinit var dataMapper: ActivityDefinitionDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Any?>) {
        val onSuccess = CommonOnSuccessUpdateSyncTimestamp(
                singleSubscriber,
                "club activity definitions sync task finished",
                CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_CLUB
        )
        val errorAction = OnSyncError(singleSubscriber)

        // The result of CaseDispatchFunc1 is cast to Single. If it returns anything else, the cast
        // throws inside flatMap, and RxJava routes that exception to errorAction rather than to
        // the caller.
        requester.executeApiRequest(ActivityDefinitionClubApiRequestGet())
                .flatMap { CaseDispatchFunc1(this).call(it) as Single<*> }
                .subscribe(onSuccess, errorAction)
    }
}

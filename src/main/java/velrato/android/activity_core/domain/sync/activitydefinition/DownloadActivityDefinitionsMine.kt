/*
 * Fetches the activity definitions requested with ActivityDefinitionMineApiRequestGet and hands
 * the response to CaseDispatchFunc1 with this task. Success is reported with the
 * ACTIVITY_DEFINITION_MINE timestamp option, so it is tracked apart from the general and club
 * downloads. Errors go to OnSyncError.
 */
package velrato.android.activity_core.domain.sync.activitydefinition

import velrato.android.activity_core.domain.api.activitydefinition.request.ActivityDefinitionMineApiRequestGet
import velrato.android.activity_core.domain.api.activitydefinition.requester.ActivityDefinitionRequester
import velrato.android.activity_core.domain.db.activity.CaseDispatchFunc1
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadActivityDefinitionsMine @Inject constructor() : Single.OnSubscribe<Any?> {

    @Inject
    lateinit var requester: ActivityDefinitionRequester
    @Inject
    lateinit var dataMapper: ActivityDefinitionDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Any?>) {
        val onSuccess = CommonOnSuccessUpdateSyncTimestamp(
                singleSubscriber,
                "user activity definitions downloaded",
                CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_MINE
        )
        val errorAction = OnSyncError(singleSubscriber)

        // The result of CaseDispatchFunc1 must be a Single for the cast to hold. If the cast
        // fails, the exception surfaces through errorAction.
        requester.executeApiRequest(ActivityDefinitionMineApiRequestGet())
                .flatMap { CaseDispatchFunc1(this).call(it) as Single<*> }
                .subscribe(onSuccess, errorAction)
    }
}

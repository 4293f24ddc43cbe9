/*
 * Fetches the general activity definitions with ActivityDefinitionApiRequestGet and hands the
 * response to CaseDispatchFunc1 with this task. On success it reports through
 * CommonOnSuccessUpdateSyncTimestamp with the ACTIVITY_DEFINITION option; on failure it reports
 * through OnSyncError. Each subscription of a Single built from this object sends a new request.
 */
package velrato.android.activity_core.domain.sync.activitydefinition

import velrato.android.activity_core.domain.api.activitydefinition.request.ActivityDefinitionApiRequestGet
import velrato.android.activity_core.domain.api.activitydefinition.requester.ActivityDefinitionRequester
import velrato.android.activity_core.domain.db.activity.CaseDispatchFunc1
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadActivityDefinitions @Inject constructor() : Single.OnSubscribe<Any?> {

    @Inject
    lateinit var requester: ActivityDefinitionRequester
    @Inject
    lateinit var dataMapper: ActivityDefinitionDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Any?>) {
        val onSuccess = CommonOnSuccessUpdateSyncTimestamp(
                singleSubscriber,
                "activity definitions downloaded",
                CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION
        )
        val errorAction = OnSyncError(singleSubscriber)

        // The flatMap result is cast to Single. A non-Single result makes the cast throw, and that
        // exception reaches errorAction like a request failure.
        requester.executeApiRequest(ActivityDefinitionApiRequestGet())
                .flatMap { CaseDispatchFunc1(this).call(it) as Single<*> }
                .subscribe(onSuccess, errorAction)
    }
}

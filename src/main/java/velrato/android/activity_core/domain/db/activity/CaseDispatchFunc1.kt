package velrato.android.activity_core.domain.db.activity

import org.json.JSONObject
import velrato.android.activity_core.domain.api.activitydefinition.requester.ActivityDefinitionRequester
import velrato.android.activity_core.domain.db.activitydefinition.operation.InsertActivityDefinitionsListTransaction
import velrato.android.activity_core.domain.sync.activity.ActivitySyncTask
import velrato.android.activity_core.domain.sync.activitydefinition.ClubActivityDefinitionsSyncTask
import velrato.android.activity_core.domain.sync.activitydefinition.DownloadActivityDefinitions
import velrato.android.activity_core.domain.sync.activitydefinition.DownloadActivityDefinitionsMine
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import rx.Single
import rx.functions.Func1

/**
 * Func1 shared by several sync steps; the constructor used picks the step: a finished activity
 * sync is announced on the sync bus, and a definitions answer is stored.
 */
class CaseDispatchFunc1 private constructor(private val caseId: Int, private val target: Any) : Func1<Any?, Any?> {

    constructor(task: ActivitySyncTask) : this(0, task)
    constructor(download: DownloadActivityDefinitions) : this(1, download.requester)
    constructor(download: DownloadActivityDefinitionsMine) : this(1, download.requester)
    constructor(task: ClubActivityDefinitionsSyncTask) : this(1, task.requester)

    override fun call(value: Any?): Any? = when (caseId) {
        0 -> {
            (target as ActivitySyncTask).syncBus.sendSyncFinished(CommonSyncTimestampTracker.Options.ACTIVITY)
            value
        }
        else -> storeDefinitions(target as ActivityDefinitionRequester, value as ApiResponse)
    }

    private fun storeDefinitions(requester: ActivityDefinitionRequester, response: ApiResponse): Single<Int> {
        val result = JSONObject(response.body).optJSONArray("result") ?: return Single.just(0)
        val definitions = (0 until result.length()).map { requester.mapper.map(requester.mapper.fromJson(result.getJSONObject(it))) }
        return InsertActivityDefinitionsListTransaction(definitions).toSingle()
    }
}

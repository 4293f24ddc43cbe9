package velrato.android.activity_core.domain.sync.elralor

import rx.Single
import rx.functions.Func1

/**
 * Runs after the user definitions are sent and ignores the send's result.
 */
class UserPlanDefinitionsLoader(val task: ElraLorSyncTask) : Func1<Long, Single<*>> {
    override fun call(elraLorResponses: Long?): Single<*> = Single.create(task.downloadUserPlanDefinitions)
}

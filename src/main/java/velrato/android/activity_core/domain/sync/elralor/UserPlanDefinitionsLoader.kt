/*
 * Ignores the send result and starts the task's user plan definition download once sending
 * succeeds.
 */
package velrato.android.activity_core.domain.sync.elralor

import rx.Single
import rx.functions.Func1

class UserPlanDefinitionsLoader(val task: ElraLorSyncTask) : Func1<Number, Single<*>> {
    override fun call(elraLorResponses: Number?): Single<*> = Single.create(task.downloadUserPlanDefinitions)
}

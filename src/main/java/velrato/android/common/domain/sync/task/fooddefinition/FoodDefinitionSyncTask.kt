/*
 * Declares a SyncTask with two inner RxJava callbacks: SyncFoodDefinitions, an OnSubscribe that
 * branches on the base_foods_synced preference, and PublishEvent, a Func1 taking a Number.
 */
package velrato.android.common.domain.sync.task.fooddefinition

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.sync.task.SyncTask
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1
import javax.inject.Inject

class FoodDefinitionSyncTask @Inject constructor() : SyncTask() {

    inner class SyncFoodDefinitions : Single.OnSubscribe<Long> {
        override fun call(subscriber: SingleSubscriber<in Long>) {
            // The preference defaults to false when unset. DownloadFoodDefinitionsBase.OnSuccess
            // sets it to true.
            if (!VelratoAppBase.prefs.getBoolean("base_foods_synced", false)) {
                throw NullPointerException()
            } else {
                throw NullPointerException()
            }
        }
    }

    inner class PublishEvent : Func1<Number, Any> {
        override fun call(number: Number): Any {
            throw NullPointerException()
        }
    }
}

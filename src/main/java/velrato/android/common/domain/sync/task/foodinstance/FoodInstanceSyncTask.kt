/*
 * Holds the inner steps of the food instance sync task. DownloadForceInsertFoodInstancesFunc wraps
 * the injected DownloadForceInsertFoodInstances in a Single.
 */
package velrato.android.common.domain.sync.task.foodinstance

import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import javax.inject.Inject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1

class FoodInstanceSyncTask @Inject constructor() : SyncTask() {

    @Inject
    internal lateinit var downloadForceInsertFoodInstances: DownloadForceInsertFoodInstances

    private inner class SyncFoodDefinitions : Single.OnSubscribe<Any> {
        override fun call(singleSubscriber: SingleSubscriber<in Any>) {
            OnSyncError(singleSubscriber)
            OnSuccessLogTime<Any>(singleSubscriber, "food instance sync task finished")
            throw NullPointerException()
        }
    }

    private inner class PublishEvent : Func1<Number, Any> {
        override fun call(number: Number): Any {
            throw NullPointerException()
        }
    }

    private inner class DownloadForceInsertFoodInstancesFunc : Func1<Int, Any> {
        /**
         * This must be assigned before call; a null task throws NullPointerException at the !!
         * below.
         */
        var task: FoodInstanceSyncTask? = null

        /**
         * The incoming Int is ignored.
         */
        override fun call(`object`: Int?): Any? {
            // Single.create is lazy, so the download and insert run only once the returned Single
            // is subscribed.
            return Single.create(task!!.downloadForceInsertFoodInstances)
        }
    }
}

/*
 * Fetches the used food definitions and writes them all through the data mapper's
 * insertOrUpdateFoodDefinitions. It finishes through CommonOnSuccessUpdateSyncTimestamp with the
 * FOOD_DEFINITION option, the same option DownloadFoodDefinitionsUsed uses. The request and the
 * write are nested subscriptions, so each has its own error path.
 */
package velrato.android.common.domain.sync.task.fooddefinition

import velrato.android.common.domain.api.fooddefinition.requester.FoodDefinitionRequester
import velrato.android.common.domain.db.fooddefinition.FoodDefinitionDataMapper
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class ForceInsertFoodDefinitionsUsed @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject
    lateinit var foodDefinitionRequester: FoodDefinitionRequester

    @Inject
    lateinit var foodDefinitionDataMapper: FoodDefinitionDataMapper

    override fun call(subscriber: SingleSubscriber<in Long>) {
        val onError = OnSyncError(subscriber)

        // This callback is not passed to subscribe. Its no-argument call runs once the write
        // succeeds, and its subscriber property receives the write error. A request failure goes
        // to onError instead.
        val onSuccessUpdateSyncTimestamp = CommonOnSuccessUpdateSyncTimestamp(subscriber, "food definitions used force inserted", CommonSyncTimestampTracker.Options.FOOD_DEFINITION)
        // Unlike DownloadFoodDefinitionsUsed, the result is inserted or updated as it is (not
        // through InsertFoodDefinitionsIfNewer), then the FOOD_DEFINITION timestamp is updated.
        Single.create(foodDefinitionRequester.getUsed()).subscribe({ foodDefinitions ->
            foodDefinitionDataMapper.insertOrUpdateFoodDefinitions(foodDefinitions)
                    .subscribe({ onSuccessUpdateSyncTimestamp.call() }, { onSuccessUpdateSyncTimestamp.subscriber?.onError(it) })
        }, onError)
    }
}

/*
 * Wraps the requester's getUsed OnSubscribe in Single.create and flat-maps the result through
 * InsertFoodDefinitionsIfNewer. Success goes to CommonOnSuccessUpdateSyncTimestamp with the
 * FOOD_DEFINITION option, and any failure of the request or the insert goes to OnSyncError.
 */
package velrato.android.common.domain.sync.task.fooddefinition

import velrato.android.common.domain.api.fooddefinition.requester.FoodDefinitionRequester
import velrato.android.common.domain.db.fooddefinition.operation.InsertFoodDefinitionsIfNewer
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadFoodDefinitionsUsed @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject
    lateinit var foodDefinitionRequester: FoodDefinitionRequester

    @Inject
    lateinit var insertFoodDefinitionsIfNewer: InsertFoodDefinitionsIfNewer

    override fun call(subscriber: SingleSubscriber<in Long>) {
        val onError = OnSyncError(subscriber)

        val onSuccessUpdateSyncTimestamp = CommonOnSuccessUpdateSyncTimestamp(subscriber, "food definitions used downloaded", CommonSyncTimestampTracker.Options.FOOD_DEFINITION)
        // The success callback runs only after the insert single has succeeded.
        Single.create(foodDefinitionRequester.getUsed()).flatMap(insertFoodDefinitionsIfNewer).subscribe(onSuccessUpdateSyncTimestamp, onError)
    }
}

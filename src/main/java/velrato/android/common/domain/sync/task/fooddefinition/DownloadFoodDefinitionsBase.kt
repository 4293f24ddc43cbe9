/*
 * Requests the base food definitions in the user's content language and passes them to a
 * DownloadFoodDefinitionsFunc step built with this instance. Step 1 is used when the
 * FOOD_DEFINITION sync timestamp is 0 millis, and step 0 otherwise. Success goes to the inner
 * OnSuccess and errors go to OnSyncError. All injected fields must be set before call runs.
 */
package velrato.android.common.domain.sync.task.fooddefinition

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.fooddefinition.request.FoodDefinitionApiRequestGetBase
import velrato.android.common.domain.api.fooddefinition.requester.FoodDefinitionRequester
import velrato.android.common.domain.db.fooddefinition.FoodDefinitionDataMapper
import velrato.android.common.domain.db.fooddefinition.operation.InsertFoodDefinitionsIfNewer
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadFoodDefinitionsBase @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject
    lateinit var foodDefinitionRequester: FoodDefinitionRequester

    @Inject
    lateinit var foodDefinitionDataMapper: FoodDefinitionDataMapper

    @Inject
    lateinit var insertFoodDefinitionsIfNewer: InsertFoodDefinitionsIfNewer

    @Inject
    lateinit var userDetails: UserDetails

    override fun call(subscriber: SingleSubscriber<in Long>) {
        val onSuccess = OnSuccess(subscriber, "food definitions base downloaded")

        val onError = OnSyncError(subscriber)

        (if (CommonSyncTimestampTracker.getTimestamp(CommonSyncTimestampTracker.Options.FOOD_DEFINITION).millis == 0L)
            requestFoodDefinitions().flatMap(DownloadFoodDefinitionsFunc(this, 1))
        else
            requestFoodDefinitions().flatMap(DownloadFoodDefinitionsFunc(this, 0)))
                .subscribe(onSuccess, onError)
    }

    /**
     * Reads userDetails.contentLanguage each time it is called, so a language change takes effect
     * on the next request.
     */
    fun requestFoodDefinitions(): Single<MutableList<FoodDefinition>> {
        return foodDefinitionRequester.request(FoodDefinitionApiRequestGetBase(userDetails.contentLanguage))
    }

    inner class OnSuccess(subscriber: SingleSubscriber<in Long>, processName: String?) : OnSuccessLogTime<Any>(subscriber, processName) {

        override fun call() {
            // The flag is written before the OnSuccessLogTime handling notifies the subscriber.
            // FoodDefinitionSyncTask reads this same key with a default of false.
            VelratoAppBase.prefs.putBoolean("base_foods_synced", true)
            super.call()
        }
    }
}

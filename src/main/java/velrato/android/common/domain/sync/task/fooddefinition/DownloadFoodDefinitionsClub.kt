/*
 * Requests the club food definitions for club members only and passes them through
 * InsertFoodDefinitionsIfNewer. Success goes to CommonOnSuccessUpdateSyncTimestamp with the
 * FOOD_DEFINITION_CLUB option, and errors go to OnSyncError.
 */
package velrato.android.common.domain.sync.task.fooddefinition

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.fooddefinition.request.FoodDefinitionApiRequestGetClub
import velrato.android.common.domain.api.fooddefinition.requester.FoodDefinitionRequester
import velrato.android.common.domain.db.fooddefinition.operation.InsertFoodDefinitionsIfNewer
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadFoodDefinitionsClub @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject
    lateinit var foodDefinitionRequester: FoodDefinitionRequester

    @Inject
    lateinit var insertFoodDefinitionsIfNewer: InsertFoodDefinitionsIfNewer

    @Inject
    lateinit var userDetails: UserDetails

    override fun call(subscriber: SingleSubscriber<in Long>) {
        // The membership check runs at each subscription, not when the object is built.
        if (userDetails.isClubMember()) {
            val onError = OnSyncError(subscriber)
            val onSuccessUpdateSyncTimestamp = CommonOnSuccessUpdateSyncTimestamp(subscriber, "food definitions club downloaded", CommonSyncTimestampTracker.Options.FOOD_DEFINITION_CLUB)
            foodDefinitionRequester.request(FoodDefinitionApiRequestGetClub()).flatMap(insertFoodDefinitionsIfNewer).subscribe(onSuccessUpdateSyncTimestamp, onError)
        } else {
            // Non-members get an immediate success of 1 with no request. The success callback is
            // never built, so the club timestamp option is never handed on.
            subscriber.onSuccess(1L)
        }
    }
}

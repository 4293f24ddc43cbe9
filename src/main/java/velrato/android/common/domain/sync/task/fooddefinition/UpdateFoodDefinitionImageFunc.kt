/*
 * Carries a food definition upload on after its image step, using the definition held by the
 * UpdateLocalFoodDefinitionWithImageId item. Index 0 hands the definition back to
 * SendUnSyncedFoodDefinitions.syncFoodDefinition with the same owner. Any other index sends a PUT
 * image request built from the definition and passes the response to the owner's remote-id update
 * step.
 */
package velrato.android.common.domain.sync.task.fooddefinition

import velrato.android.common.domain.api.fooddefinition.request.FoodDefinitionApiRequestPutImage
import rx.functions.Func1

internal class UpdateFoodDefinitionImageFunc : Func1<Any?, Any> {
    /**
     * The index of this function.
     */
    private val index: Int

    /**
     * The owner of this function.
     */
    private val owner: SendUnSyncedFoodDefinitions

    /**
     * The item owned by owner.
     */
    private val item: SendUnSyncedFoodDefinitions.UpdateLocalFoodDefinitionWithImageId

    constructor(foodDefinitions: SendUnSyncedFoodDefinitions, updateWithImageId: SendUnSyncedFoodDefinitions.UpdateLocalFoodDefinitionWithImageId, index: Int) {
        this.index = index
        owner = foodDefinitions
        item = updateWithImageId
    }

    /**
     * The incoming image id is unused on both paths.
     */
    override fun call(`object`: Any?): Any {
        when (index) {
            0 -> {
                return SendUnSyncedFoodDefinitions.syncFoodDefinition(owner, item.foodDefinition)
            }
            else -> {
                val requester = owner.requester
                val foodDefinition = item.foodDefinition
                val requestBody = requester.createRequestBody(foodDefinition)
                // The remote-id update is chained with flatMap, so it runs only after the PUT
                // succeeds; a failed request errors the returned Single and skips the local
                // update.
                return requester.executeRequest(FoodDefinitionApiRequestPutImage(requestBody)).flatMap(owner.UpdateLocalFoodDefinitionWithRemoteId(item.foodDefinition))

            }
        }
    }
}

/*
 * Builds a DELETE request whose URL path addresses one food instance by its remote id, for example
 * foodinstance/42.
 */
package velrato.android.common.domain.api.foodinstance.request

import velrato.android.common.data.api.request.ApiRequestDelete
import velrato.android.common.domain.model.foodinstance.FoodInstance

class FoodInstanceApiRequestDelete(val foodInstance: FoodInstance) : ApiRequestDelete() {
    override fun getUrl() = "foodinstance/${foodInstance.remoteId}"
}

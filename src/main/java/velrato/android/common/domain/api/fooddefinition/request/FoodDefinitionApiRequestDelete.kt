/*
 * DELETEs one food definition, taking its remote id from the given definition each time the URL is
 * built.
 */
package velrato.android.common.domain.api.fooddefinition.request

import velrato.android.common.data.api.request.ApiRequestDelete
import velrato.android.common.domain.model.fooddefinition.FoodDefinition

class FoodDefinitionApiRequestDelete(val foodDefinition: FoodDefinition) : ApiRequestDelete() {
    override fun getUrl() = "fooddefinition/${foodDefinition.remoteId}"
}

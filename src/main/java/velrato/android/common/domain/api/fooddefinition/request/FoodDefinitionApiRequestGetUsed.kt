package velrato.android.common.domain.api.fooddefinition.request

import velrato.android.common.data.api.request.ApiRequestGet

/** The definitions the user has logged food with. */
class FoodDefinitionApiRequestGetUsed : ApiRequestGet() {
    override fun getUrl() = "fooddefinition/used"
}

package velrato.android.common.domain.api.fooddefinition.request

import velrato.android.common.data.api.request.ApiRequestGet

/** The base food definitions in the user's content language. */
class FoodDefinitionApiRequestGetBase(val contentLanguage: String?) : ApiRequestGet() {
    override fun getUrl() = "fooddefinition/base?lang=$contentLanguage"
}

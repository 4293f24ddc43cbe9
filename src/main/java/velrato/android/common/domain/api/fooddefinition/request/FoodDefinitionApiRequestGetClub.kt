/*
 * GETs the club's food definitions from fooddefinition/club.
 */
package velrato.android.common.domain.api.fooddefinition.request

import velrato.android.common.data.api.request.ApiRequestGet

class FoodDefinitionApiRequestGetClub : ApiRequestGet() {
    override fun getUrl() = "fooddefinition/club"
}

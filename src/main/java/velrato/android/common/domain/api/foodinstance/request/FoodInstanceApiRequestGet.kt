/*
 * Builds a food instance GET request carrying syncFrom as its sync_from query parameter; 5 gives
 * foodinstance?sync_from=5.
 */
package velrato.android.common.domain.api.foodinstance.request

import velrato.android.common.data.api.request.ApiRequestGet

class FoodInstanceApiRequestGet(val syncFrom: Long) : ApiRequestGet() {
    override fun getUrl() = "foodinstance?sync_from=$syncFrom"
}

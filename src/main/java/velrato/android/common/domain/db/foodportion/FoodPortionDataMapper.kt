/*
 * Deletes a single food portion through DeleteFoodPortion and exposes the row count as an rx
 * Single. It also takes a FoodInstanceDataMapper through field injection.
 */
package velrato.android.common.domain.db.foodportion

import velrato.android.common.data.db.DataMapper
import velrato.android.common.domain.db.foodinstance.FoodInstanceDataMapper
import velrato.android.common.domain.db.foodportion.operation.DeleteFoodPortion
import velrato.android.common.domain.model.foodportion.FoodPortion
import rx.Single
import javax.inject.Inject

class FoodPortionDataMapper @Inject constructor() : DataMapper() {

    @Inject lateinit var foodInstanceDataMapper: FoodInstanceDataMapper

    /**
     * The Single carries the Int from DeleteFoodPortion, which is the number of rows removed for
     * this portion's localId.
     */
    fun deleteFoodPortion(foodPortion: FoodPortion): Single<Int> = DeleteFoodPortion(foodPortion).toSingle()
}

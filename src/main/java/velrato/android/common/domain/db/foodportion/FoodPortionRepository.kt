/*
 * An injectable holder for a FoodPortionMapper that extends no Repository base.
 */
package velrato.android.common.domain.db.foodportion

import velrato.android.common.domain.model.foodportion.FoodPortionMapper
import javax.inject.Inject

class FoodPortionRepository @Inject constructor() {
    @Inject lateinit var mapper: FoodPortionMapper
}

/*
 * Reads food instances by running a caller-built SqlQuery through select() and turning the cursor
 * into FoodInstance objects with the injected FoodInstanceMapper; the caller picks the table,
 * filters and limit.
 */
package velrato.android.common.domain.db.foodinstance

import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.model.foodinstance.FoodInstance
import velrato.android.common.domain.model.foodinstance.FoodInstanceMapper
import rx.Single
import javax.inject.Inject

class FoodInstanceRepository @Inject constructor() {

    @Inject lateinit var mapper: FoodInstanceMapper

    fun queryFoodInstances(query: SqlQueryBuilder.SqlQuery): Single<List<FoodInstance>> {
        return select(query).map(MapCursorToEntitiesFunction(mapper))
    }

}

/*
 * Wraps food-definition writes as RxJava Singles that report an Int. Inserts and updates go
 * straight to InsertOrUpdateFoodDefinitions. A remote id change first runs SetRemoteDefinitionId
 * and then hands its result to FoodDefinitionIdUpdater, which also gets this mapper, the
 * definition and the old id.
 */
package velrato.android.common.domain.db.fooddefinition

import velrato.android.common.data.db.DataMapper
import velrato.android.common.domain.db.fooddefinition.operation.InsertOrUpdateFoodDefinitions
import velrato.android.common.domain.db.fooddefinition.operation.SetRemoteDefinitionId
import velrato.android.common.domain.db.foodinstance.FoodInstanceDataMapper
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import food.sync.FoodDefinitionIdUpdater
import rx.Single
import javax.inject.Inject

class FoodDefinitionDataMapper @Inject constructor() : DataMapper() {

    @Inject lateinit var foodInstanceDataMapper: FoodInstanceDataMapper

    fun insertOrUpdateFoodDefinitions(foodDefinitions: List<FoodDefinition>): Single<Int> {
        return InsertOrUpdateFoodDefinitions(foodDefinitions).toSingle()
    }

    /**
     * FoodDefinitionIdUpdater runs only after the SetRemoteDefinitionId Single succeeds; it
     * receives that Int, and its cast result becomes the returned Single.
     */
    fun setRemoteDefinitionId(foodDefinition: FoodDefinition, oldId: String, newId: String):
        Single<Int> {
        val mapIdsAction = SetRemoteDefinitionId(foodDefinition, oldId, newId)
        val singleAction = mapIdsAction.toSingle()
        val updateIds = FoodDefinitionIdUpdater(this, foodDefinition, oldId)
        return singleAction.flatMap { updateIds.call(it) as Single<Int> }
    }

    /**
     * foodDefinition is forced with !!, so passing null throws before any Single is built. localId
     * names the existing row to update, as InsertFoodDefinitionsIfNewer supplies it.
     */
    fun insertOrUpdateFoodDefinition(foodDefinition: FoodDefinition?, localId: Long?): Single<Int> {
        return InsertOrUpdateFoodDefinitions(foodDefinition!!, localId).toSingle()
    }

}

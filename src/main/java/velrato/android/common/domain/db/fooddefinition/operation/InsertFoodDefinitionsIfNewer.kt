package velrato.android.common.domain.db.fooddefinition.operation

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.common.data.ZipSinglesAction
import velrato.android.common.domain.db.fooddefinition.FoodDefinitionDataMapper
import velrato.android.common.domain.db.fooddefinition.FoodDefinitionRepository
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import rx.Single
import rx.functions.Func1
import javax.inject.Inject

/**
 * Inserts `FoodDefinition`s into the database, but only if they are newer than the
 * already existing food definition with the same id, if present.
 */
class InsertFoodDefinitionsIfNewer @Inject constructor() : Func1<List<FoodDefinition>, Single<Int>> {

    @Inject lateinit var repository: FoodDefinitionRepository
    @Inject lateinit var foodDefinitionDataMapper: FoodDefinitionDataMapper

    /**
     * Each definition gets its own lookup by remote id; it is stored when no row has it or when it
     * was modified later than the stored row.
     */
    override fun call(foodDefinitions: List<FoodDefinition>): Single<Int> {
        val insertDefinitionIfNewerSingleList: MutableList<Single<FoodDefinition>> = ArrayList(foodDefinitions.size)
        foodDefinitions.forEach { foodDefinition ->
            val insertDefinitionIfNewerSingle = repository
                .getFoodDefinitionByRemoteId(foodDefinition.id)
                .flatMap { existingFoodDefinition: FoodDefinition? ->
                    if (existingFoodDefinition == null || foodDefinition.modified.millis > existingFoodDefinition.modified.millis) {
                        // With no stored row the definition goes through the list insert. An
                        // existing row is updated in place under its localId.
                        if (existingFoodDefinition == null) {
                            foodDefinitionDataMapper.insertOrUpdateFoodDefinitions(listOf(foodDefinition))
                        } else {
                            foodDefinitionDataMapper.insertOrUpdateFoodDefinition(foodDefinition, existingFoodDefinition.localId)
                        }
                    } else {
                        Single.just(0)
                    }
                } as Single<FoodDefinition>

            insertDefinitionIfNewerSingleList.add(insertDefinitionIfNewerSingle)
        }

        // All per-definition singles are zipped into one and reduced to a single Int; an empty
        // input list gives an empty zip.
        return Single.create(ZipSinglesAction(insertDefinitionIfNewerSingleList)).map(ActivityResultMapper.INT_VALUE) as Single<Int>
    }

}

/*
 * Reads food definitions from the food_definition table. Each lookup builds a SqlQuery with
 * create(), runs it through select(), and maps the cursor rows to FoodDefinition objects with the
 * injected mapper. Single-row lookups then take the first entry through
 * ActivityResultMapper.FIRST_FOOD_DEFINITION.
 */
package velrato.android.common.domain.db.fooddefinition

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.model.fooddefinition.FoodDefinitionMapper
import rx.Single
import javax.inject.Inject

class FoodDefinitionRepository @Inject constructor() {

    @Inject lateinit var mapper: FoodDefinitionMapper

    fun queryFoodDefinitions(query: SqlQueryBuilder.SqlQuery): Single<List<FoodDefinition>> {
        return select(query).map(MapCursorToEntitiesFunction(mapper))
    }

    /**
     * Matches on the local _id column rather than the remote id column used by
     * getFoodDefinitionByRemoteId.
     */
    fun getFoodDefinitionById(localId: Long): Single<FoodDefinition> {
        val query = create().apply {
            from("food_definition")
            where("_id")
            equalTo(localId)
            limit(1)
        }.build()
        return queryFoodDefinitions(query).map(ActivityResultMapper.FIRST_FOOD_DEFINITION) as Single<FoodDefinition>
    }

    /**
     * A null or empty remote id returns a Single of null without running a query.
     * InsertFoodDefinitionsIfNewer treats null as no existing row and inserts.
     */
    fun getFoodDefinitionByRemoteId(remoteId: String?): Single<FoodDefinition?> {
        if (remoteId == null || remoteId.isEmpty()) return Single.just(null)

        val query = create().apply {
            from("food_definition")
            where("id")
            equalTo(remoteId)
            // Rows whose deleted column is not 0 are skipped, so such a row counts as absent when
            // a caller compares modification times.
            and("deleted")
            equalTo(0)
            limit(1)
        }.build()
        return queryFoodDefinitions(query).map(ActivityResultMapper.FIRST_FOOD_DEFINITION) as Single<FoodDefinition?>

    }

}

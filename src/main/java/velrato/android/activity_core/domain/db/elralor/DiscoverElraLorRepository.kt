/*
 * Loads plan definitions for a prebuilt SQL query and converts each row through the injected
 * elraLorMapper. That mapper is a lateinit field set by injection, so calling queryPlanDefinitions
 * on an instance that was never injected throws UninitializedPropertyAccessException.
 */
package velrato.android.activity_core.domain.db.elralor

import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import javax.inject.Inject
import rx.Single

class DiscoverElraLorRepository @Inject constructor() : Repository<ElraLor>() {
    @Inject internal lateinit var elraLorMapper: ElraLorMapper

    /**
     * Runs the given query and maps every cursor row to a ElraLor through
     * elraLorMapper.
     */
    fun queryPlanDefinitions(sqlQuery: SqlQueryBuilder.SqlQuery): Single<List<ElraLor>> = select(sqlQuery).map(MapCursorToEntitiesFunction(elraLorMapper))
}

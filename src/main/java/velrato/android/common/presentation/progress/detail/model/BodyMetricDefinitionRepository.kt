/*
 * Reads body metric definitions from the bodymetricdef table on the IO dispatcher. Each query is
 * built with SqlQueryBuilder, and the injected mapper turns its cursor rows into definitions. Both
 * list queries sort by the ord column. The lookup by type returns the first match or null.
 */
package velrato.android.common.presentation.progress.detail.model

import android.database.DatabaseUtils
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BodyMetricDefinitionRepository @Inject constructor() {
    @Inject
    lateinit var mapper: BodyMetricDefinitionMapper

    suspend fun getAll(): List<BodyMetricDefinition> {
        return withContext(Dispatchers.IO) {
            val queryBuilder = SqlQueryBuilder()
            queryBuilder.from("bodymetricdef")
            queryBuilder.orderBy("ord ASC")
            val query = queryBuilder.build()

            query.queryCursor().mapWith(mapper)
        }
    }

    suspend fun getByType(type: String): BodyMetricDefinition? {
        return withContext(Dispatchers.IO) {
            val queryBuilder = SqlQueryBuilder()
            queryBuilder.from("bodymetricdef")
            queryBuilder.where("type")
            queryBuilder.isEqualTo(type)
            val query = queryBuilder.build()

            // With no order clause, the database decides which row comes first when several share
            // a type; a miss is logged and yields null.
            val result = query.queryCursor().mapWith(mapper).firstOrNull()
            if (result == null) {
                Logger.log("No bodymetric definition found for : $type")
            }
            result
        }
    }

    suspend fun findAllBySearchQuery(searchQuery: String?): List<BodyMetricDefinition> {
        return withContext(Dispatchers.IO) {

            // A null query gives the filter 1, which every row passes, so all definitions come
            // back; an empty or blank query becomes '%%' and matches every non-null name.
            val searchQueryFilter = if (searchQuery == null) {
                "1"
            } else {
                var name = searchQuery.trim()
                name = "%$name%"
                // sqlEscapeString wraps the pattern in single quotes and doubles any inside it, so
                // " arm " ends up as '%arm%'; % or _ typed in the term still keep their LIKE
                // meaning.
                name = DatabaseUtils.sqlEscapeString(name)
                "name LIKE " + name
            }


            val queryBuilder = SqlQueryBuilder()
            queryBuilder.from("bodymetricdef")
            queryBuilder.where(searchQueryFilter)
            queryBuilder.orderBy("ord ASC")

            val sqlQuery = queryBuilder.build()
            val bodyMetricDefinitions = sqlQuery.queryCursor().mapWith(mapper)

            return@withContext bodyMetricDefinitions
        }
    }
}

/*
 * Base for repositories, with helpers that run select queries either lazily as a Single or at
 * once.
 */
package velrato.android.common.data.db

import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.injection.CommonInjector
import rx.Single

abstract class Repository<Entity> {

    fun select(query: SqlQueryBuilder.SqlQuery): Single<Cursor> = SelectDatabaseOperation(query).toSingle()

    /**
     * Runs the query at once; the caller must close the returned cursor.
     */
    fun queryCursor(query: SqlQueryBuilder.SqlQuery): Cursor = SelectDatabaseOperation(query).compute()

    /**
     * Runs the raw SQL on the app database, maps every row and closes the cursor.
     */
    fun mapQuery(sql: String, mapper: Mapper.CursorMapper<Entity>): List<Entity> =
        MapCursorToEntitiesFunction(mapper).call(CommonInjector.applicationComponent.getDatabase().rawQuery(sql, null))
}

/*
 * Runs a built query as a SelectDatabaseOperation and gives its result cursor as an RxJava Single
 * for callers to subscribe to.
 */
@file:JvmName("ActivitySelectKt")

package velrato.android.activity_core.domain.db.activity

import android.database.Cursor
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import rx.Single

fun select(sqlQuery: SqlQueryBuilder.SqlQuery): Single<Cursor> {
    return SelectDatabaseOperation(sqlQuery).toSingle()
}

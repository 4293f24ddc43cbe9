@file:JvmName("ActivityDefinitionQueryKt")

package velrato.android.activity_core.domain.db.activitydefinition

import velrato.android.common.data.db.SqlQueryBuilder

/**
 * Adds an AND on the column and builds, so a where must already be on the builder and no more
 * filters can follow.
 */
fun SqlQueryBuilder.buildQuery(columnName: String, value: Long): SqlQueryBuilder.SqlQuery {
    and(columnName)
    isEqualTo(value)
    return build()
}

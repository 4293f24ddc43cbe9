@file:JvmName("ActivityDefinitionQueryKt")

package velrato.android.activity_core.domain.db.activitydefinition

import velrato.android.common.data.db.SqlQueryBuilder

/**
 * Adds the where on the column and builds, so no other filter may be on the builder and none can
 * follow.
 */
fun SqlQueryBuilder.buildQuery(columnName: String, value: Long): SqlQueryBuilder.SqlQuery {
    where(columnName)
    isEqualTo(value)
    return build()
}

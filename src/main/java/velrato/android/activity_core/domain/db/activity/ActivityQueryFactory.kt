/*
 * Starts a new query builder with selectAll applied and no conditions yet.
 */
@file:JvmName("ActivityQueryFactoryKt")

package velrato.android.activity_core.domain.db.activity

import velrato.android.common.data.db.SqlQueryBuilder

fun create(): SqlQueryBuilder {
    val builder = SqlQueryBuilder()
    builder.selectAll()
    return builder
}

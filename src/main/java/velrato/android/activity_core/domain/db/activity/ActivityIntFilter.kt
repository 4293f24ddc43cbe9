/*
 * Adds an and-condition to the builder that requires the given column to equal an Int value.
 */
@file:JvmName("ActivityIntFilterKt")

package velrato.android.activity_core.domain.db.activity

import velrato.android.common.data.db.SqlQueryBuilder

fun applyStringAndIntFilter(builder: SqlQueryBuilder, columnName: String, value: Int) {
    builder.and(columnName)
    builder.isEqualTo(value)
}

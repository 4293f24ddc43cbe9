/*
 * Adds an and-condition to the builder that requires the given column to equal a Long value.
 */
@file:JvmName("ActivityLongFilterKt")

package velrato.android.activity_core.domain.db.activity

import velrato.android.common.data.db.SqlQueryBuilder

fun applyStringAndLongFilter(builder: SqlQueryBuilder, columnName: String, value: Long) {
    builder.and(columnName)
    builder.isEqualTo(value)
}

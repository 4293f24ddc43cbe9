@file:JvmName("ActivityQueryCreatorKt")

package velrato.android.activity_core.domain.db.activity

import velrato.android.common.data.db.SqlQueryBuilder

/**
 * The result must be checked first so a failed step throws before any query is built.
 */
fun create(result: Any?): SqlQueryBuilder {
    // Rethrows if the resumed coroutine result is a failure
    (result as? Result<*>)?.getOrThrow()
    val builder = SqlQueryBuilder()
    builder.selectAll()
    return builder
}

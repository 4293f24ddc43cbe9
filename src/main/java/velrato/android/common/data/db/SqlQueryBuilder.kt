/*
 * Builds a SQLite SELECT string step by step. The columns, the from and join part, the where part,
 * the group, order and limit tail, and the offset are kept apart, and build joins them in that
 * order. Condition values go through literal, so strings are quoted and escaped. reset clears
 * everything for reuse.
 */
package velrato.android.common.data.db

import android.database.DatabaseUtils

class SqlQueryBuilder {

    private var columns = "*"
    private val from = StringBuilder()
    private val where = StringBuilder()
    private val tail = StringBuilder()
    private var raw: String? = null
    private var offset = ""

    class SqlQuery(val sql: String) {
        override fun toString() = sql
    }

    /**
     * No columns gives "*"; select("id", "name") gives "id, name".
     */
    fun select(vararg columns: String) = apply { this.columns = columns.joinToString(", ").ifEmpty { "*" } }

    fun selectColumns(vararg columns: String) = select(*columns)

    fun selectAll() = select("*")

    fun selectMax(column: String) = select("max($column)")

    fun from(table: String) = apply { from.append(table) }

    fun join(type: String, table: String) = join("$type $table")

    /** A bare table name joins it (plain JOIN); anything longer is a whole join clause, appended as written. */
    fun join(statement: String) = apply { from.append(' ').append(if (statement.trim().contains(' ')) statement else "JOIN $statement") }

    fun innerJoin(table: String) = join("INNER JOIN", table)

    fun on(condition: String) = join("ON $condition")

    fun where(condition: String) = apply { where.append(" WHERE ").append(condition) }

    /**
     * Starts the clause itself when nothing is in it yet, so and("club_id") on an empty where part
     * gives " WHERE club_id".
     */
    fun and(condition: String) = apply { where.append(if (where.isEmpty()) " WHERE " else " AND ").append(condition) }

    /**
     * Comparison values are appended to the where part right after the column named last; for
     * example, where("club_id").isEqualTo(5) gives " WHERE club_id = 5".
     */
    fun appendRaw(sql: String) = apply { where.append(sql) }

    fun isEqualTo(value: Any?) = appendRaw(" = " + literal(value))

    fun equalTo(value: Any?) = isEqualTo(value)

    fun value(value: Any?) = isEqualTo(value)

    fun isGreaterThan(value: Any) = appendRaw(" > " + literal(value))

    fun greaterThan(value: Any) = isGreaterThan(value)

    fun greaterThanOrEqualsTo(value: Any) = appendRaw(" >= " + literal(value))

    fun greaterOrEqual(value: Any) = greaterThanOrEqualsTo(value)

    fun isGreaterThanOrEqual(value: Any) = greaterThanOrEqualsTo(value)

    fun isLessThan(value: Any) = appendRaw(" < " + literal(value))

    fun lessThan(value: Any) = isLessThan(value)

    fun isSmallerThan(value: Any) = isLessThan(value)

    fun isSmallerOrEqualTo(value: Any) = appendRaw(" <= " + literal(value))

    fun isSmallerThanOrEqual(value: Any) = isSmallerOrEqualTo(value)

    fun isNull() = appendRaw(" IS NULL")

    fun isNotNull() = appendRaw(" IS NOT NULL")

    /**
     * Values are joined as literals, so [1, "a"] gives " IN (1, 'a')"; an empty collection gives "
     * IN ()".
     */
    fun `in`(values: Collection<*>) = appendRaw(values.joinToString(", ", " IN (", ")") { literal(it) })

    fun isIn(values: Collection<*>) = `in`(values)

    fun groupBy(columns: String) = apply { tail.append(" GROUP BY ").append(columns) }

    fun orderBy(vararg orders: String) = apply { tail.append(" ORDER BY ").append(orders.joinToString(", ")) }

    fun limit(limit: Int) = apply { tail.append(" LIMIT ").append(limit) }

    /** Kept apart from the tail: SQLite takes OFFSET only after LIMIT, whichever is called first. */
    fun offset(offset: Int) = apply { this.offset = " OFFSET $offset" }

    /** A whole statement written out; [build] then returns it as it is. */
    fun raw(sql: String) = apply { raw = sql }

    fun reset() = apply {
        columns = "*"
        raw = null
        offset = ""
        listOf(from, where, tail).forEach { it.setLength(0) }
    }

    /**
     * For example,
     * select("id").from("notes").where("club_id").isEqualTo(5).orderBy("id").limit(10).offset(20)
     * builds "SELECT id FROM notes WHERE club_id = 5 ORDER BY id LIMIT 10 OFFSET 20".
     */
    fun build() = SqlQuery(raw ?: "SELECT $columns FROM $from$where$tail$offset")

    /**
     * Null becomes NULL, a boolean 1 or 0, a number its plain text, and anything else its toString
     * quoted by sqlEscapeString, so "it's" becomes 'it''s'.
     */
    private fun literal(value: Any?): String = when (value) {
        null -> "NULL"
        is Boolean -> if (value) "1" else "0"
        is Number -> value.toString()
        else -> DatabaseUtils.sqlEscapeString(value.toString())
    }
}

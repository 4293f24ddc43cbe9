/*
 * Adds helpers to Android's DatabaseUtils for creating, indexing and dropping SQLite tables and
 * indexes. TableBuilder collects columns, per-column constraints and single-column indexes in
 * insertion order. Its create() emits one CREATE TABLE statement, then one index per recorded
 * entry through createIndex. Index names follow <table>_idx<n>, and addIndex takes n from the
 * count getIndexNames returns, which lines up with the 0-based numbering create() uses.
 */
package velrato.android.common.domain.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

object DatabaseUtils : android.database.DatabaseUtils() {

    @JvmOverloads
    fun execSqlSafely(db: SQLiteDatabase, sql: String, bindPrms: Array<Any> = emptyArray(), type: Int = Cursor.FIELD_TYPE_BLOB): Boolean {
        return try {
            db.execSQL(sql, bindPrms)
            false
        } catch (e: Exception) {
            true
        }
    }

    fun execSQLSafely(db: SQLiteDatabase, sql: String) = execSqlSafely(db, sql)

    @JvmStatic
    fun createTable(db: SQLiteDatabase, tableName: String): TableBuilder {
        return TableBuilder(db, tableName)
    }

    fun createIndex(db: SQLiteDatabase, tableName: String, n: Int, vararg columnsToIndex: String) {
        val statement = StringBuilder(64)
        // createIndex(db, "log", 2, "a", "b") builds "create index log_idx2 on log (a,b)"; an n
        // already used for that table makes execSQL throw.
        statement.append("create index ").append(tableName).append("_idx").append(n).append(" on ").append(tableName).append(" (")
        var i = 0
        val len = columnsToIndex.size
        while (i < len) {
            if (i > 0)
                statement.append(',')
            statement.append(columnsToIndex[i])
            ++i
        }
        statement.append(')')
        execSqlStatements(db, statement.toString())
    }

    /**
     * Add index on the specified column(s)
     *
     * @param db The [SQLiteDatabase]
     * @param tableName The name of the table
     * @param columnsToIndex The name of the columns in the index
     */
    fun addIndex(db: SQLiteDatabase, tableName: String, vararg columnsToIndex: String) {
        // A table built with two indexed() columns (log_idx0, log_idx1) gets log_idx2 here.
        createIndex(db, tableName, getIndexNames(db, tableName).size, *columnsToIndex)
    }

    fun dropTable(db: SQLiteDatabase, tableName: String) {
        db.execSQL("drop table if exists " + tableName)
    }

    /**
     * Drop all indexes on certain table
     */
    fun dropIndexes(db: SQLiteDatabase, tableName: String) {
        for (indexName in getIndexNames(db, tableName)) {
            if (!indexName!!.startsWith("sqlite_autoindex_")) // Can not use "DROP INDEX sqlite_autoindex_" for some index
                db.execSQL("DROP INDEX IF EXISTS " + indexName)
        }
    }

    /**
     * Executes the given sql statements one by one.
     */
    fun execSqlStatements(sqLiteDatabase: SQLiteDatabase, vararg statements: String) {
        for (statement in statements)
            sqLiteDatabase.execSQL(statement)
    }

    fun getIndexNames(db: SQLiteDatabase, tableName: String): Array<String?> {
        val querySql = "type='index' and tbl_name=? and sql is not null"
        // Automatic indexes have null sql in sqlite_master, so this filter keeps only explicitly
        // created indexes, sorted by name.
        val cur = db.query("sqlite_master", arrayOf("name"), querySql, arrayOf(tableName), null, null, "name")
        val indexes = arrayOfNulls<String>(cur.count)

        var indexNameColumnIndex = 0
        while (cur.moveToNext()) {
            indexes[indexNameColumnIndex] = cur.getString(0)
            indexNameColumnIndex++
        }
        cur.close()

        return indexes
    }

    /**
     * Removes special characters from the given query.
     */
    fun removeSpecialCharacters(query: String): String {
        // Strips each character in the class, so "it's (5)!" becomes "its 5"; letters, digits,
        // spaces, hyphens and underscores stay.
        return Regex("[!@#\$%^&*(),.?\":{}|<>']").replace(query, "")
    }

    enum class TYPE {
        INTEGER,
        REAL,
        TEXT,
        BLOB;

        /**
         * TableBuilder writes these lower-cased names into the column definition, e.g. "integer".
         */
        override fun toString(): String {
            return super.toString().lowercase(Locale.ENGLISH)
        }
    }

    enum class CONSTRAINT {
        // Add more CONSTRAINTS as required
        NOTNULL,
        AUTOINCREMENT,
        PRIMARY_KEY,
        UNIQUE,
        DEFAULT_ZERO
    }

    enum class ORDER {
        ASC,
        DESC
    }

    enum class PREDICATE { AND, OR }

    class TableBuilder(private val db: SQLiteDatabase, private val tableName: String) {
        /**
         * LinkedHashMap keeps insertion order, so columns appear in CREATE TABLE in the order they
         * were added.
         */
        private val columns = LinkedHashMap<String/*columnName*/, String/*definition*/>()
        private val constraints = LinkedHashMap<String, Array<CONSTRAINT>>()
        private val indexes = ArrayList<Array<String>>()
        /**
         * The column most recently passed to addColumn; indexed() needs it and throws while it is
         * still null.
         */
        private var lastColumn: String? = null

        @JvmOverloads
        fun column(name: String, type: TYPE = TYPE.TEXT, vararg constraints: CONSTRAINT): TableBuilder {
            if (constraints.isNotEmpty()) this.constraints[name] = arrayOf(*constraints)

            return addColumn(name, type.toString())
        }

        fun columnWithConstraints(name: String, type: TYPE, vararg constraints: CONSTRAINT): TableBuilder {
            // Unlike column(), this stores the array even when empty, replacing any earlier entry.
            // column() is then called without constraints, so the entry is not overwritten.
            this.constraints[name] = arrayOf<CONSTRAINT>(*constraints)
            return column(name, type)
        }

        @JvmOverloads
        fun addColumn(name: String, type: TYPE = TYPE.TEXT) = column(name, type)

        fun addColumnWithConstraints(name: String, type: TYPE, vararg constraints: CONSTRAINT) = columnWithConstraints(name, type, *constraints)

        fun addColumn(name: String, definition: String): TableBuilder {
            // Adding the same name twice throws IllegalArgumentException, so a repeated column
            // never reaches CREATE TABLE.
            if (columns.containsKey(name))
                throw IllegalArgumentException("Column '$name' already exists")
            columns[name] = definition
            lastColumn = name
            return this
        }

        fun idColumn(): TableBuilder {
            // The definition holds the primary key and autoincrement itself, so _id needs no
            // CONSTRAINT entries.
            return addColumn("_id", "integer primary key autoincrement")
        }

        fun create() {
            val statement = StringBuilder(128)
            statement.append("create table ")
            statement.append(tableName)
            statement.append('(')

            var firstInLoop = AtomicBoolean(true)
            // Example: idColumn() then column("name", TYPE.TEXT, NOTNULL) gives "create table
            // t(_id integer primary key autoincrement,name text not null)".
            for ((key, value) in columns) {
                if (!firstInLoop.getAndSet(false))
                    statement.append(',')

                // append column
                statement.append(key)

                // column definition
                statement.append(' ')
                statement.append(value)

                // column constraints
                val tableConstraints = constraints[key]
                if (tableConstraints != null)
                    for (i in tableConstraints) {
                        when (i) {
                            CONSTRAINT.NOTNULL -> statement.append(" not null")
                            CONSTRAINT.AUTOINCREMENT -> statement.append(" autoincrement")
                            CONSTRAINT.PRIMARY_KEY -> statement.append(" primary key")
                            CONSTRAINT.UNIQUE -> statement.append(" unique")
                            CONSTRAINT.DEFAULT_ZERO -> statement.append(" not null default 0")
                        }
                    }
            }
            statement.append(')')

            execSqlStatements(db, statement.toString())

            for (i in indexes.indices) {
                // Indexes run after the table exists and take their list position as n, so the
                // first indexed column becomes <table>_idx0.
                createIndex(db, tableName, i, *indexes[i])
            }
        }

        fun indexed2() = indexed()

        fun indexed(): TableBuilder {
            // Marks the most recently added column for a single-column index; calling it before
            // any column throws.
            val last = lastColumn ?: throw IllegalArgumentException("indexed() can only be used right after adding a column")
            indexes.add(arrayOf(last))
            return this
        }
    }


}

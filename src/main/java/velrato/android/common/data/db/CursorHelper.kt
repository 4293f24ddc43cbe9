/*
 * Reads typed values from the current cursor row by column name. A missing column or a NULL value
 * gives null or a default instead of throwing.
 */
package velrato.android.common.data.db

import android.database.Cursor

class CursorHelper {

    companion object {

        @JvmStatic
        fun getString(cursor: Cursor, column: String): String? = index(cursor, column)?.let { cursor.getString(it) }

        /**
         * Missing or NULL gives 0, so a caller cannot tell it from a stored 0; use getNullableLong
         * when that difference matters.
         */
        @JvmStatic
        fun getLong(cursor: Cursor, column: String): Long = getNullableLong(cursor, column) ?: 0L

        @JvmStatic
        fun getNullableLong(cursor: Cursor, column: String): Long? = index(cursor, column)?.let { cursor.getLong(it) }

        @JvmStatic
        fun getInt(cursor: Cursor, column: String): Int = getInteger(cursor, column) ?: 0

        @JvmStatic
        fun getInteger(cursor: Cursor, column: String): Int? = index(cursor, column)?.let { cursor.getInt(it) }

        @JvmStatic
        fun readInt(cursor: Cursor, column: String): Int = getInt(cursor, column)

        @JvmStatic
        fun getFloat(cursor: Cursor, column: String): Float = index(cursor, column)?.let { cursor.getFloat(it) } ?: 0f

        /**
         * Only values above 0 are true: 1 gives true, while 0, a negative value, NULL or a missing
         * column give false.
         */
        @JvmStatic
        fun getBoolean(cursor: Cursor, column: String): Boolean = getInt(cursor, column) > 0

        @JvmStatic
        fun getBlob(cursor: Cursor, column: String): ByteArray? = index(cursor, column)?.let { cursor.getBlob(it) }

        /**
         * An empty or NULL value gives null. "a, b" splits into "a" and " b", with the spaces
         * kept.
         */
        @JvmStatic
        fun getStringList(cursor: Cursor, column: String): List<String>? = getString(cursor, column)?.takeIf { it.isNotEmpty() }?.split(",")

        /**
         * Each part is trimmed before parsing, so "1, 2" gives [1, 2]. An empty or non-numeric
         * part, as in "1,,2", throws NumberFormatException.
         */
        @JvmStatic
        fun getIntArray(cursor: Cursor, column: String): IntArray? = getStringList(cursor, column)?.map { it.trim().toInt() }?.toIntArray()

        @JvmStatic
        fun getColumnValue(cursor: Cursor, column: String): String? = getString(cursor, column)

        @JvmStatic
        fun getColumnString(cursor: Cursor, column: String): String? = getString(cursor, column)

        @JvmStatic
        fun getColumnInt(cursor: Cursor, column: String): Int = getInt(cursor, column)

        /** The index of a column holding a value, or null when the column is missing or NULL. */
        private fun index(cursor: Cursor, column: String): Int? =
            cursor.getColumnIndex(column).takeIf { it >= 0 && !cursor.isNull(it) }
    }
}

/*
 * Contract for a table that creates and upgrades itself on a SQLiteDatabase.
 */
package velrato.android.common.domain.db

import android.database.sqlite.SQLiteDatabase

interface DatabaseTable {

    fun onCreate(db: SQLiteDatabase)

    fun onUpgrade(db: SQLiteDatabase, oldVersion: Int)

    /**
     * Only delegates to onCreate.
     */
    fun createTable(db: SQLiteDatabase) = onCreate(db)
}

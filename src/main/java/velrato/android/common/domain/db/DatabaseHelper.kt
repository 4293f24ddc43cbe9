package velrato.android.common.domain.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import velrato.android.common.VelratoAppBase
import velrato.android.logging.Logger

abstract class DatabaseHelper constructor(context: Context, name: String, currentDbVersion: Int) : SQLiteOpenHelper(context, name, null, currentDbVersion) {

    abstract val tables: List<DatabaseTable>

    abstract fun getTablesForVersion(db: SQLiteDatabase, version: Int): List<DatabaseTable>

    /** The highest local row id (_id) now in [table], 0 when it is empty. */
    fun getLastLocalId(table: String): Long =
        readableDatabase.rawQuery("SELECT MAX(_id) FROM $table", null).use { if (it.moveToFirst()) it.getLong(0) else 0L }

    /** Deletes the rows of [table] up to [maxLocalId] that hold no local change (dirty = 0). */
    fun deleteLocal(table: String, maxLocalId: Long) {
        writableDatabase.delete(table, "_id <= ? AND dirty = 0", arrayOf(maxLocalId.toString()))
    }

    fun getTablesVersion(): Int {
        return VelratoAppBase.prefs.getInt(KEY_TABLES_VERSION, 0)
    }

    override fun onCreate(db: SQLiteDatabase) {

        // All tables are created in one transaction, so a failure leaves no partial schema.
        db.beginTransaction()
        for (table in tables) {
            Logger.debug("creating table " + table.javaClass.simpleName)
            table.onCreate(db)
        }
        db.setTransactionSuccessful()
        db.endTransaction()
        // A fresh install records the current tables version, so a later onUpgrade will not replay
        // table upgrades that are already part of the created schema.
        VelratoAppBase.prefs.putInt(KEY_TABLES_VERSION, TABLES_VERSION)
    }

    override fun onUpgrade(db: SQLiteDatabase, currentVersion: Int, newVersion: Int) {

        var currentTablesVersion = getTablesVersion()
        val newTableVersion = TABLES_VERSION

        Logger.debug("onUpgrade: currentVersion : $currentVersion | newVersion : $newVersion")
        Logger.debug("onUpgrade: currentTablesVersion : $currentTablesVersion | newTablesVersion : $newTableVersion")

        if (newVersion > currentVersion) {

            val tablesToIgnore = ArrayList<DatabaseTable>()

            // Create tables (but ignore these when adjusting tableVersions)
            // NOTE: when `currentVersion == newVersion`, `currentVersion + 1` already won't be executed
            if (currentVersion < newVersion) {
                // Tables returned for each new database version are collected so the table-version
                // loop below skips them. They were just built with the latest schema.
                for (version in currentVersion + 1..newVersion) {
                    Logger.debug("onUpgrade: creating tables for version $version")
                    tablesToIgnore.addAll(getTablesForVersion(db, version))
                }
            }

            // This is re-read because getTablesForVersion may have changed the stored tables
            // version.
            currentTablesVersion = getTablesVersion()
            if (newTableVersion > currentTablesVersion) {
                // Upgrade all tables from tableVersion (currently) --> newTableVersion
                Logger.debug("onUpgrade: start upgrading to tablesVersion : $newTableVersion")
                // Upgrades run one tables version at a time, in order, across all tables.
                while (currentTablesVersion < newTableVersion) {

                    currentTablesVersion++
                    Logger.debug("onUpgrade: upgrade to tableVersion : $currentTablesVersion")

                    for (table in tables) {
                        if (tablesToIgnore.contains(table)) {
                            continue
                        }

                        Logger.debug("onUpgrade: upgrading table " + table.javaClass.simpleName + " to version " + currentTablesVersion)
                        table.onUpgrade(db, currentTablesVersion)
                    }
                }
                // This is stored only once every step has run: the steps share the upgrade's
                // transaction, so a step that throws rolls them all back and a retried upgrade
                // starts again from the stored tables version.
                VelratoAppBase.prefs.putInt(KEY_TABLES_VERSION, currentTablesVersion)
                currentTablesVersion = getTablesVersion()

                Logger.debug("onUpgrade: finished upgrading tablesVersion to : $currentTablesVersion")
            }
        }
    }

    companion object {

        /**
         * This must be raised whenever a table's upgrade adds a step. Otherwise the new step never
         * runs.
         */
        private val TABLES_VERSION = 128
        private val KEY_TABLES_VERSION = "database_tables_version"
    }
}

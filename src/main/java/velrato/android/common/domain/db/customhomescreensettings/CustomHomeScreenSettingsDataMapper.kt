/*
 * Builds a transaction that writes one club's custom home screen settings row, replacing the
 * existing row on a conflict.
 */
package velrato.android.common.domain.db.customhomescreensettings

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettings
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettingsMapper
import javax.inject.Inject

class CustomHomeScreenSettingsDataMapper @Inject constructor() : DataMapper() {

    /** Replaces the settings row of the club (club_id is UNIQUE). */
    fun replace(settings: CustomHomeScreenSettings) = object : AsyncDatabaseTransaction() {
        // With CONFLICT_REPLACE, SQLite removes the conflicting row and then inserts this one.
        // insertWithOnConflict returns -1 only on failure, so the result is 1 for stored and 0 for
        // not.
        override fun executeTransaction() = if (database.insertWithOnConflict(CustomHomeScreenSettingsTable.TABLE_NAME, null,
                CustomHomeScreenSettingsMapper().toContentValues(settings), SQLiteDatabase.CONFLICT_REPLACE) == -1L) 0 else 1
    }
}

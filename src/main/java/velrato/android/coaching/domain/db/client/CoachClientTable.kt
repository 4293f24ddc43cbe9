/*
 * Defines the SQLite schema of the coach_client table and brings existing databases up to it.
 * onCreate builds the whole table through DatabaseUtils.TableBuilder. onUpgrade is called with one
 * version number and runs only the step whose version matches exactly. The columns added by the
 * version 10 and 128 steps are already declared in onCreate, so a fresh table and a migrated one
 * end up with the same columns.
 */
package velrato.android.coaching.domain.db.client

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class CoachClientTable : DatabaseTable {

    override fun onCreate(database: SQLiteDatabase) {
        // member_id is UNIQUE, so an INSERT OR REPLACE (as ReplaceCoachClients does) with an
        // existing member_id removes the old row and writes a new one; SQLite still allows several
        // rows with a NULL member_id. club_id, length, weight, firstname, lastname and modified
        // are NOT NULL, so inserting a client without any of them fails.
        DatabaseUtils.TableBuilder(database, "coach_client")
                .idColumn()
                .columnWithConstraints("member_id", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.UNIQUE).indexed()
                .column("user_id", DatabaseUtils.TYPE.INTEGER).indexed()
                .columnWithConstraints("club_id", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL).indexed()
                .columnWithConstraints("length", DatabaseUtils.TYPE.REAL, DatabaseUtils.CONSTRAINT.NOTNULL)
                .columnWithConstraints("weight", DatabaseUtils.TYPE.REAL, DatabaseUtils.CONSTRAINT.NOTNULL)
                .columnWithConstraints("firstname", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
                .columnWithConstraints("lastname", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
                .column("email", DatabaseUtils.TYPE.TEXT)
                .column("phone_landline", DatabaseUtils.TYPE.TEXT)
                .column("phone_mobile", DatabaseUtils.TYPE.TEXT)
                .column("birthday", DatabaseUtils.TYPE.TEXT)
                .column("street", DatabaseUtils.TYPE.TEXT)
                .column("street_extra", DatabaseUtils.TYPE.TEXT)
                .column("zip_code", DatabaseUtils.TYPE.TEXT)
                .column("city", DatabaseUtils.TYPE.TEXT)
                .column("country_code", DatabaseUtils.TYPE.TEXT)
                .column("picture", DatabaseUtils.TYPE.TEXT)
                .column("gender", DatabaseUtils.TYPE.TEXT)
                .column("is_pro", DatabaseUtils.TYPE.INTEGER)
                .column("pro_start", DatabaseUtils.TYPE.INTEGER)
                .column("pro_end", DatabaseUtils.TYPE.INTEGER)
                .column("language", DatabaseUtils.TYPE.TEXT)
                .column("account_number", DatabaseUtils.TYPE.TEXT)
                .column("account_holder", DatabaseUtils.TYPE.TEXT)
                .column("account_place", DatabaseUtils.TYPE.TEXT)
                .column("bic_code", DatabaseUtils.TYPE.TEXT)
                .column("last_invite_sent", DatabaseUtils.TYPE.INTEGER)
                .column("user_activation_pending", DatabaseUtils.TYPE.INTEGER)
                .column("dirty", DatabaseUtils.TYPE.INTEGER)
                .columnWithConstraints("modified", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
                .column("max_heart_rate", DatabaseUtils.TYPE.INTEGER)
                .create()
    }

    /**
     * Only the exact version passed is handled; any other number leaves the table unchanged.
     */
    override fun onUpgrade(database: SQLiteDatabase, version: Int) {
        // Dropping the table discards every stored client before rebuilding it with the current
        // schema.
        if (version == 1) {
            DatabaseUtils.dropTable(database, "coach_client")
            onCreate(database)
        }

        if (version == 10) {
            // Adds only the one column, so rows already in the table get NULL for
            // user_activation_pending.
            DatabaseUtils.execSqlSafely(database, "alter table coach_client add column user_activation_pending INTEGER")
        }

        if (version == 128) {
            // Existing rows get NULL for max_heart_rate until they are written again.
            DatabaseUtils.execSqlSafely(database, "alter table coach_client add column max_heart_rate INTEGER")
        }
    }
}

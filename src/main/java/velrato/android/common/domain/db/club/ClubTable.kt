/*
 * Declares the club table schema and its migrations. onCreate lists every column, including the
 * ones that later versions add, so a new install gets the full schema at once. onUpgrade adds
 * columns with ALTER TABLE through DatabaseUtils.execSqlSafely and, for some versions, resets the
 * CLUB sync timestamp in CommonSyncTimestampTracker.
 */
package velrato.android.common.domain.db.club

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activitydefinition.createTableBuilder
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.sync.CommonSyncTimestampTracker

class ClubTable : DatabaseTable {

    override fun onCreate(database: SQLiteDatabase) {
        createTableBuilder(database, "club").apply {
            // id is NOT NULL and indexed, which serves the id lookup in ClubRepository, but it is
            // not declared UNIQUE.
            columnWithConstraints("id", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
            indexed()
            column("url_id", DatabaseUtils.TYPE.TEXT)
            columnWithConstraints("name", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
            column("description", DatabaseUtils.TYPE.TEXT)
            columnWithConstraints("domain", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
            column("logo", DatabaseUtils.TYPE.TEXT)
            column("print_logo", DatabaseUtils.TYPE.TEXT)
            column("logobg", DatabaseUtils.TYPE.TEXT)
            column("colour", DatabaseUtils.TYPE.INTEGER)
            column("gradient_start", DatabaseUtils.TYPE.INTEGER)
            column("gradient_end", DatabaseUtils.TYPE.INTEGER)
            column("accent_color", DatabaseUtils.TYPE.INTEGER)
            column("classes_link", DatabaseUtils.TYPE.TEXT)
            column("info_link", DatabaseUtils.TYPE.TEXT)
            column("facebook_page", DatabaseUtils.TYPE.TEXT)
            column("pro_link", DatabaseUtils.TYPE.TEXT)
            column("hours", DatabaseUtils.TYPE.TEXT)
            column("hours_notes", DatabaseUtils.TYPE.TEXT)
            column("website", DatabaseUtils.TYPE.TEXT)
            column("email", DatabaseUtils.TYPE.TEXT)
            column("location", DatabaseUtils.TYPE.TEXT)
            column("street_name", DatabaseUtils.TYPE.TEXT)
            column("street_nr", DatabaseUtils.TYPE.TEXT)
            column("zipcode", DatabaseUtils.TYPE.TEXT)
            column("formatted_address", DatabaseUtils.TYPE.TEXT)
            column("country_code", DatabaseUtils.TYPE.TEXT)
            column("currency_sign", DatabaseUtils.TYPE.TEXT)
            column("phone", DatabaseUtils.TYPE.TEXT)
            column("mapimg", DatabaseUtils.TYPE.TEXT)
            column("club_info_cover_image", DatabaseUtils.TYPE.TEXT)
            column("city", DatabaseUtils.TYPE.TEXT)
            column("lang", DatabaseUtils.TYPE.TEXT)
            column("android_application_id", DatabaseUtils.TYPE.TEXT)
            column("ios_app_id", DatabaseUtils.TYPE.TEXT)
            column("portal_group_id", DatabaseUtils.TYPE.INTEGER)
            column("services", DatabaseUtils.TYPE.TEXT)
            column("superclub_id", DatabaseUtils.TYPE.INTEGER)
            column("affiliate_shop_link", DatabaseUtils.TYPE.TEXT)
            column("is_nonfitness", DatabaseUtils.TYPE.INTEGER)
            column("is_freemium_coaching", DatabaseUtils.TYPE.INTEGER)
            column("coach_membership_type", DatabaseUtils.TYPE.TEXT)
            column("coach_membership_max_clients", DatabaseUtils.TYPE.INTEGER)

            // is_nonfitness, is_freemium_coaching, currency_sign and the two coach_membership
            // columns are also added by onUpgrade for older databases. A new column needs to go in
            // both places.
            create()
        }
    }

    /**
     * Each branch compares oldVersion with one exact value, so at most one branch runs per call.
     * For example, oldVersion 9 adds coach_membership_type and coach_membership_max_clients and
     * resets the CLUB timestamp, while 2, 3, 5 and 8 change nothing here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // Version 1 gets no schema change, only a reset of the CLUB sync timestamp.
        if (oldVersion == 1) {
            CommonSyncTimestampTracker.resetTimestamp(CommonSyncTimestampTracker.Options.CLUB)
        }

        // Version 4 only adds is_nonfitness, and version 6 below only adds is_freemium_coaching.
        // Neither step touches the sync timestamp.
        if (oldVersion == 4) {
            DatabaseUtils.execSqlSafely(
                db,
                "alter table club add column is_nonfitness INTEGER"
            )
        }

        if (oldVersion == 6) {
            DatabaseUtils.execSqlSafely(
                db,
                "alter table club add column is_freemium_coaching INTEGER"
            )
        }

        // Unlike the steps for versions 4 and 6, this step also resets the CLUB sync timestamp
        // after adding currency_sign.
        if (oldVersion == 7) {
            DatabaseUtils.execSqlSafely(
                db,
                "alter table club add column currency_sign TEXT"
            )
            CommonSyncTimestampTracker.resetTimestamp(CommonSyncTimestampTracker.Options.CLUB)
        }

        // Both coach_membership columns are added in this one step, before the CLUB timestamp
        // reset.
        if (oldVersion == 9) {
            DatabaseUtils.execSqlSafely(
                db,
                "alter table club add column coach_membership_type TEXT"
            )
            DatabaseUtils.execSqlSafely(
                db,
                "alter table club add column coach_membership_max_clients INTEGER"
            )
            CommonSyncTimestampTracker.resetTimestamp(CommonSyncTimestampTracker.Options.CLUB)
        }
    }

    companion object
}

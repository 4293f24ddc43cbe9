/*
 * Checks the common table definitions against an in-memory SQLite database: creating each table,
 * the column constraints, stepwise upgrades, and the navigation table's rebuild. Each test starts
 * from a fresh database. The helpers read the column names and index names straight from SQLite,
 * so the checks look at the real schema rather than at the definitions.
 */
package velrato.android.common.domain.db

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.domain.db.banner.BannerTable
import velrato.android.common.domain.db.bodymetric.BodyMetricTable
import velrato.android.common.domain.db.bodymetricdefinition.BodyMetricDefinitionTable
import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeTable
import velrato.android.common.domain.db.clubfeatures.ClubFeatureTable
import velrato.android.common.domain.db.clubgoal.ClubGoalTable
import velrato.android.common.domain.db.clubmember.ClubMemberTable
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentTable
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsTable
import velrato.android.common.domain.db.foodplan.FoodPlanTable
import velrato.android.common.domain.db.group.GroupTable
import velrato.android.common.domain.db.navigationitem.NavigationItemTable
import velrato.android.common.domain.db.socialupdate.SocialUpdateTable
import velrato.android.common.domain.db.user.UserTable

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonTablesTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own empty database.
     */
    private val db = SQLiteDatabase.create(null)

    @After
    fun close() = db.close()

    private fun columns(table: String): List<String> =
        db.rawQuery("pragma table_info($table)", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(1) else null }.toList() }

    /**
     * DatabaseUtils is not imported, so this is the class in this package, not Android's.
     */
    private fun indexes(table: String) = DatabaseUtils.getIndexNames(db, table).filterNotNull()

    @Test
    fun createsEveryCommonTableWithItsIndexes() {
        val tables = listOf(
            BannerTable(), BodyMetricDefinitionTable(), BodyMetricTable(), CheckInBarcodeTable(),
            ClubFeatureTable(), ClubGoalTable(), ClubMemberTable(), ClubSubscribedContentTable(),
            CustomHomeScreenSettingsTable(), FoodPlanTable(), GroupTable(), NavigationItemTable(), SocialUpdateTable(), UserTable()
        )
        tables.forEach { it.createTable(db) }

        // The table names often differ from the class names; for example, GroupTable creates
        // fitgroup.
        val names = listOf("banner", "bodymetricdef", "bodymetrics", "check_in_barcode", "club_feature", "club_goal",
            "club_member", "club_subscribed_content", "custom_home_screen_settings", "food_plan", "fitgroup",
            "navigation_item", "socialupdate", "user_info")
        // The table name is the failure message, so a failing check names the missing table.
        names.forEach { assertTrue(it, columns(it).isNotEmpty()) }
        assertEquals(listOf("_id", "id", "title"), columns("banner").take(3))
        // indexed() marks the column added just before it; addIndex continues the numbering.
        assertEquals(listOf("banner_idx0", "banner_idx1", "banner_idx2"), indexes("banner"))
        // club_subscribed_content must end up with three indexes.
        assertEquals(3, indexes("club_subscribed_content").size)
        assertTrue(columns("socialupdate").containsAll(listOf("message_id", "image_width", "image_height", "posted_by_employee")))
    }

    @Test
    fun builderConstraintsAreEnforced() {
        SocialUpdateTable().onCreate(db)
        UserTable().onCreate(db)
        val user = ContentValues().apply {
            put("user_id", 1); put("user_displayname", "A"); put("user_avatar", "a"); put("is_online", 0)
        }
        // insert returns the new row id, or -1 when a constraint rejects the row.
        assertTrue(db.insert("user_info", null, user) > 0)
        // user_id is UNIQUE, so the same user cannot be stored twice.
        assertEquals(-1L, db.insert("user_info", null, user))
        user.remove("user_avatar")
        // The new user_id avoids the UNIQUE clash, so only the missing avatar can make this insert
        // fail.
        user.put("user_id", 2)
        // user_avatar is NOT NULL.
        assertEquals(-1L, db.insert("user_info", null, user))
    }

    @Test
    fun upgradeAddsTheColumnsOfEachStepToAnOldTable() {
        // These hand-made tables are old schemas that lack the columns later steps add.
        db.execSQL("create table club_member (_id integer primary key autoincrement, user_id integer not null, member_id integer not null unique, club_id integer not null)")
        db.execSQL("create table socialupdate (stream_type integer, update_id integer)")
        // Running every version in turn is a full stepwise upgrade. SQLite rejects adding a column
        // that already exists, so each step has to add its columns only once.
        for (version in 1..128) {
            ClubMemberTable().onUpgrade(db, version)
            SocialUpdateTable().onUpgrade(db, version)
        }
        // New columns are appended after the old ones, in the order of their upgrade steps.
        assertEquals(listOf("_id", "user_id", "member_id", "club_id", "external_member_id", "super_club_id", "club_member_id", "member_pro"), columns("club_member"))
        assertEquals(listOf("stream_type", "update_id", "message_id", "posted_by_employee", "image_width", "image_height"), columns("socialupdate"))
    }

    @Test
    fun navigationItemUpgradeRebuildsTheTableAndKeepsItsRows() {
        val table = NavigationItemTable()
        table.onCreate(db)
        db.execSQL("insert into navigation_item (navigation_item_id, club_id, home_screen_visible, pro_only, deleted) values (7, 3, 1, 0, 0)")
        // Version 121 is the step that rebuilds the navigation table.
        table.onUpgrade(db, 121)
        db.rawQuery("select club_id from navigation_item where navigation_item_id = 7", null).use {
            assertTrue(it.moveToFirst())
            // The row survives the rebuild with its club_id intact.
            assertEquals(3, it.getInt(0))
        }
        // The rebuild recreates the table's three indexes.
        assertEquals(3, indexes("navigation_item").size)
    }
}

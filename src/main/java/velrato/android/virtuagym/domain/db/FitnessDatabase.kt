/*
 * Defines the app's SQLite database: the full list of tables for a fresh install, the tables that
 * belong to particular schema versions, and the chain of migration steps that bring an older
 * on-device database up to DATABASE_VERSION. A boolean build resource, read through
 * hasCoachingFeatures, decides which extra tables exist and which migration branches run, so the
 * same code serves builds with and without coaching. onUpgrade walks the versions one at a time
 * inside a single transaction. Each step runs SQL through executeSafely, which logs and swallows
 * failures, and may also change sync timestamps and preferences held outside the database. When
 * the stored version is not below the new one, it instead drops five core tables and rebuilds
 * through onCreate.
 */
package velrato.android.virtuagym.domain.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable
import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionTable
import velrato.android.activity_core.domain.db.activityinstruction.ActivityInstructionTable
import velrato.android.activity_core.domain.db.elralor.ElraLorTable
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceTable
import velrato.android.activity_core.trainingsessions.db.TrainingSessionActivityTable
import velrato.android.activity_core.trainingsessions.db.TrainingSessionTable
import velrato.android.coaching.domain.db.client.CoachClientTable
import velrato.android.coaching.domain.db.medical.MedicalInfoTable
import velrato.android.coaching.domain.db.note.MemberNoteTable
import velrato.android.coaching.domain.db.permission.MemberPermissionsTable
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.db.DatabaseHelper
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.banner.BannerTable
import velrato.android.common.domain.db.bodymetric.BodyMetricTable
import velrato.android.common.domain.db.bodymetricdefinition.BodyMetricDefinitionTable
import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeTable
import velrato.android.common.domain.db.club.ClubTable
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
import velrato.android.common.domain.prefs.SyncPrefs
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.extensions.subscribeIgnoringResult
import velrato.android.features.achievements.domain.db.achievementdefinition.AchievementDefinitionTable
import velrato.android.features.achievements.domain.db.achievementinstance.AchievementInstanceTable
import velrato.android.features.habits.domain.db.habit.HabitTable
import velrato.android.features.vod.domain.db.VideoOnDemandVideoTable
import velrato.android.logging.Logger
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.domain.db.clubevent.ClubEventTable
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper
import velrato.android.virtuagym.domain.db.notification.NotificationTable
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchTable
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.Random

/**
 * Defines the tables of the app database and takes care of database upgrades.
 */
class FitnessDatabase(val context: Context) : DatabaseHelper(context, DATABASE_NAME, DATABASE_VERSION) {

    /**
     * Built anew on every read, so each access returns a fresh list in the insertion order below.
     * The four coaching tables are appended last, and only when hasCoachingFeatures is true at the
     * moment of the read.
     */
    override val tables: List<DatabaseTable>
        get() {
            val list: MutableList<DatabaseTable> = ArrayList()
            list.add(AchievementDefinitionTable())
            list.add(AchievementInstanceTable())
            list.add(ActivityInstructionTable())
            list.add(ActivityDefinitionTable())
            list.add(ActivityHeartRateSessionTable())
            list.add(ActivityTable())
            list.add(BannerTable())
            list.add(BodyMetricDefinitionTable())
            list.add(BodyMetricTable())
            list.add(CheckInBarcodeTable())
            list.add(ClubTable())
            list.add(ClubFeatureTable())
            list.add(ClubMemberTable())
            list.add(CustomHomeScreenSettingsTable())
            list.add(FoodPlanTable())
            list.add(GroupTable())
            list.add(NavigationItemTable())
            list.add(NotificationTable())
            list.add(ElraLorTable())
            list.add(PlanInstanceTable())
            list.add(SocialUpdateTable())
            list.add(UserTable())
            list.add(ClubEventTable())
            list.add(HabitTable())
            list.add(ClubGoalTable())
            list.add(ClubSubscribedContentTable())
            list.add(RecentSearchTable())
            list.add(VideoOnDemandVideoTable())
            list.add(TrainingSessionTable())
            list.add(TrainingSessionActivityTable())
            // Builds whose resources set the coaching flag to false never get these four tables in
            // the list, and getTablesForVersion and onUpgrade also branch on the same flag, so a
            // new coaching table has to be handled in all three places.
            if (hasCoachingFeatures) {
                list.add(CoachClientTable())
                list.add(MedicalInfoTable())
                list.add(MemberNoteTable())
                list.add(MemberPermissionsTable())
            }
            return list
        }

    /**
     * Creates inside db the tables this method maps to the given version and returns the table
     * objects it created. For example, version 126 creates and returns the training session table
     * and then its activity table, while a version with no branch, such as 100, creates nothing
     * and returns an empty list. Versions 106 and 110 can also start a device registration fetch,
     * and version 110 never adds a table.
     */
    override fun getTablesForVersion(db: SQLiteDatabase, version: Int): List<DatabaseTable> {
        val tables: MutableList<DatabaseTable> = ArrayList()
        when (version) {
            78 -> {
                FoodPlanTable().createTable(db)
                tables.add(FoodPlanTable())
            }
            // Version 81 adds the club member and permission tables only in coaching builds, while
            // version 89 adds the club member table only in builds without coaching. A build that
            // upgrades through both versions therefore creates the club member table once,
            // whichever kind of build it is.
            81 -> if (hasCoachingFeatures) {
                ClubMemberTable().createTable(db)
                tables.add(ClubMemberTable())
                MemberPermissionsTable().createTable(db)
                tables.add(MemberPermissionsTable())
            }
            89 -> if (!hasCoachingFeatures) {
                ClubMemberTable().createTable(db)
                tables.add(ClubMemberTable())
            }
            102 -> {
                ClubEventTable().createTable(db)
                tables.add(ClubEventTable())
            }
            104 -> {
                HabitTable().createTable(db)
                tables.add(HabitTable())
            }
            106 -> {
                ClubGoalTable().createTable(db)
                tables.add(ClubGoalTable())
                // The registration fetch starts only when the app's package name matches this
                // exact string. subscribeIgnoringResult discards the outcome, and nothing is added
                // to the returned list for it.
                if (context.packageName == "velrato.virtuagym.client.android") {
                    DeviceRegistrationDataMapper().fetchRegistration().subscribeIgnoringResult()
                }
            }
            110 -> {
                val packageName = context.packageName
                // Same discarded registration fetch as at 106, here for two other package names;
                // because no table is created, version 110 always yields an empty list.
                if (packageName == "velrato.android.virtuagym.pro.basicfit" || packageName == "velrato.android.virtuagym.pro.xercise4less") {
                    DeviceRegistrationDataMapper().fetchRegistration().subscribeIgnoringResult()
                }
            }
            113 -> {
                ClubSubscribedContentTable().createTable(db)
                tables.add(ClubSubscribedContentTable())
            }
            120 -> {
                RecentSearchTable().createTable(db)
                tables.add(RecentSearchTable())
            }
            123 -> {
                VideoOnDemandVideoTable().createTable(db)
                tables.add(VideoOnDemandVideoTable())
            }
            126 -> {
                TrainingSessionTable().createTable(db)
                tables.add(TrainingSessionTable())
                TrainingSessionActivityTable().createTable(db)
                tables.add(TrainingSessionActivityTable())
            }
        }
        return tables
    }

    /**
     * Runs one statement and returns true when it threw and false when it succeeded. The exception
     * is logged and not rethrown, so a failing step, such as an ALTER TABLE that adds a column
     * that already exists, does not end the upgrade loop. Every call in this class ignores the
     * return value.
     */
    fun executeSafely(database: SQLiteDatabase, query: String?): Boolean {
        return try {
            database.execSQL(query)
            false
        } catch (e: Exception) {
            Logger.logException(e)
            true // there has been an error
        }
    }

    /**
     * A member extension, so it can be called only inside this class. It runs the statements in
     * order through execSQL and, unlike executeSafely, lets the first failure propagate, leaving
     * the later statements unrun. An empty argument list does nothing.
     */
    fun SQLiteDatabase.executeAll(vararg queries: String?) {
        for (query in queries) execSQL(query)
    }

    /**
     * Looked up from the build's boolean resource on every access rather than cached.
     */
    val hasCoachingFeatures: Boolean
        get() = context.resources.getBoolean(R.bool.has_coaching_features)

    /**
     * Calls the base implementation first and then logs the version number stored in the opened
     * database file.
     */
    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        Logger.log("onOpen: version=" + db.version, null)
    }

    /**
     * Runs the base upgrade first. When the stored version is lower, it applies every step from
     * oldVersion + 1 through newVersion in ascending order. For example, a database at 120 opened
     * with 125 runs steps 121 to 125, where 121 and 122 have no branch and only log. Otherwise it
     * drops five tables and rebuilds through onCreate, so the rows in those tables are lost.
     */
    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        super.onUpgrade(database, oldVersion, newVersion)
        if (newVersion > oldVersion) {
            Logger.log("onUpgrade: Upgrade needed: old version=$oldVersion, new version=$newVersion", null)
            // All version steps share this one transaction, which is marked successful only after
            // the last step has run.
            database.beginTransaction()
            if (oldVersion < newVersion) {
                // The loop counter starts at oldVersion and is incremented before the when runs,
                // so the first step applied is oldVersion + 1 and the last is exactly newVersion.
                var version = oldVersion

                // perform non-destructive version upgrades (e.g. alter tables), so that local data is kept
                do {
                    version++
                    Logger.log("onUpgrade: upgrading database from version $oldVersion to version $version", null)
                    // Each branch applies the changes for one version. When consecutive versions
                    // share a branch, such as 27 and 28, an upgrade that crosses both runs that
                    // branch twice, and the repeated ALTER TABLE statements then fail inside
                    // executeSafely and are only logged. Versions without a branch fall to the
                    // else branch, which just logs.
                    when (version) {
                        25 -> {
                            // A column added to a table that already has rows starts as NULL in
                            // each of them, which is why the two UPDATE statements below then set
                            // is_custom to 0 and is_public to 1 for every plan.
                            executeSafely(database, "alter table plan add column is_custom integer")
                            executeSafely(database, "alter table plan add column is_public integer")
                            executeSafely(database, "update plan set is_custom=0")
                            executeSafely(database, "update plan set is_public=1")
                        }
                        27, 28 -> {
                            // The activity table's indexes are dropped first and then rebuilt from
                            // the three index statements on ActivityTable. This way the resulting
                            // set matches the current SQL, whatever indexes existed before.
                            DatabaseUtils.dropTable(database, "planactinst")
                            DatabaseUtils.dropIndexes(database, ActivityTable.tableName)
                            executeSafely(database, ActivityTable.Companion.createIndexActdefidSql)
                            executeSafely(database, ActivityTable.Companion.createIndexPlanIdSql)
                            executeSafely(database, ActivityTable.Companion.createIndexTimestampSql)
                            executeSafely(database, "alter table " + ActivityTable.tableName
                                + " add column " + ActivityTable.dayId + " integer")
                            executeSafely(database, "alter table " + ActivityTable.tableName
                                + " add column " + ActivityTable.dayName + " text")
                        }
                        29 -> {
                            executeSafely(database, "alter table plan add column timestamp integer")
                            executeSafely(database, "alter table plan add column modified integer")
                            executeSafely(database, "alter table plan add column deleted integer")
                        }
                        30, 31 -> {
                            executeSafely(database, "alter table club add column mapimg text")
                            VelratoAppBase.syncPrefs.remove("club")
                        }
                        32 -> {
                            // set the sync timestamp for activity definitions
                            val syncPrefs: SyncPrefs = VelratoAppBase.syncPrefs
                            // The same constant is written to the sync preferences here and,
                            // below, into the new modified column of every activity definition row
                            // and every plan row, so the stored timestamp and the row values start
                            // out equal.
                            syncPrefs.setTimestamp(ActivityDefinitionTable.TABLE_NAME, 1394806823000L)
                            executeSafely(database, "alter table " + ActivityDefinitionTable.TABLE_NAME
                                + " add column modified integer")
                            val cv = ContentValues()
                            cv.put("modified", 1394806823000L)
                            // Passing null as the where clause updates every row. These update
                            // calls are made directly rather than through executeSafely, so a
                            // failure in them is not caught here.
                            database.update(ActivityDefinitionTable.TABLE_NAME, cv, null, null)
                            DatabaseUtils.addIndex(database, ActivityDefinitionTable.TABLE_NAME, "modified")
                            database.update("plan", cv, null, null)
                            DatabaseUtils.addIndex(database, "plan", "modified")
                            DatabaseUtils.addIndex(database, "plan", "timestamp")
                            DatabaseUtils.addIndex(database, "plan", "lastused")
                            DatabaseUtils.addIndex(database, "plan", "equipment")
                        }
                        35 -> {
                            // The banner table is created in the same step that adds two
                            // definition columns and three definition indexes, including one on
                            // the new addable column.
                            BannerTable().createTable(database)
                            executeSafely(database, "alter table " + ActivityDefinitionTable.TABLE_NAME
                                + " add column " + ActivityDefinitionTable.YOUTUBE_ID_COLUMN + " text")
                            executeSafely(database, "alter table " + ActivityDefinitionTable.TABLE_NAME +
                                " add column " + ActivityDefinitionTable.COLUMN_ADDABLE + " integer")
                            DatabaseUtils.addIndex(database, ActivityDefinitionTable.TABLE_NAME, ActivityDefinitionTable.COLUMN_ACTDEFID)
                            DatabaseUtils.addIndex(database, ActivityDefinitionTable.TABLE_NAME, ActivityDefinitionTable.COLUMN_NAME)
                            DatabaseUtils.addIndex(database, ActivityDefinitionTable.TABLE_NAME, ActivityDefinitionTable.COLUMN_ADDABLE)
                        }
                        37 -> executeSafely(database, "alter table " + ActivityDefinitionTable.TABLE_NAME + " add column " + ActivityDefinitionTable.COLUMN_URLID + " text")
                        39 -> {
                            DatabaseUtils.dropTable(database, "clubevent")
                            DatabaseUtils.dropTable(database, "clubeventschedule")
                        }
                        40 -> BodyMetricDefinitionTable().createTable(database)
                        41 -> {
                            VelratoAppBase.syncPrefs.remove("plan")
                            executeSafely(database, "alter table plan add column clubid integer")
                            DatabaseUtils.addIndex(database, "plan", "clubid")
                        }
                        42, 43 -> {
                            executeSafely(database, "alter table club add column club_info_cover_image TEXT")
                            executeSafely(database, "alter table club add column city TEXT")
                            executeSafely(database, "alter table club add column lang TEXT")
                            executeSafely(database, "alter table club add column android_application_id TEXT")
                            executeSafely(database, "alter table club add column ios_app_id TEXT")
                        }
                        44 -> {
                            SocialUpdateTable().createTable(database)
                            GroupTable().createTable(database)
                            UserTable().createTable(database)
                        }
                        45 -> {
                            executeSafely(database, "alter table " + ActivityDefinitionTable.TABLE_NAME
                                + " add column " + ActivityDefinitionTable.COLUMN_EQUIPMENT + " TEXT")
                            executeSafely(database, "alter table " + ActivityDefinitionTable.TABLE_NAME
                                + " add column " + ActivityDefinitionTable.COLUMN_EQUIPMENT_KEYS + " TEXT")
                            executeSafely(database, "alter table " + ActivityDefinitionTable.TABLE_NAME
                                + " add column " + ActivityDefinitionTable.COLUMN_NAME_SAFE + " TEXT")
                        }
                        // Adds the same column as step 45. When an upgrade crosses both steps, the
                        // second ALTER fails and executeSafely only logs it.
                        46 -> executeSafely(database, "alter table " + ActivityDefinitionTable.TABLE_NAME + " add column " + ActivityDefinitionTable.COLUMN_NAME_SAFE + " TEXT")
                        47 -> NavigationItemTable().createTable(database)
                        48 -> {
                            executeSafely(database, "alter table club add column portal_group_id integer")
                            // Writing 0 as the club sync timestamp goes with new club columns in
                            // steps 48, 49 and 54. Steps 30 and 41 instead remove their whole
                            // preference entry.
                            VelratoAppBase.syncPrefs.setTimestamp("club", 0)
                        }
                        49 -> {
                            executeSafely(database, "alter table club add column accent_color INTEGER")
                            executeSafely(database, "alter table " + ActivityTable.tableName + " add column " + ActivityTable.coachNote + " TEXT")
                            VelratoAppBase.syncPrefs.setTimestamp("club", 0)
                            VelratoAppBase.syncPrefs.setTimestamp("navigation_item", 0)
                        }
                        50 -> {
                            executeSafely(database, "alter table navigation_item add column club_id INTEGER")
                            // The primary club id from preferences is concatenated into the
                            // statement text, and WHERE 1 matches every row. For example, an id of
                            // 42 produces SET club_id = 42 for all existing navigation items.
                            executeSafely(
                                database,
                                "update navigation_item SET club_id = " + VelratoAppBase.prefs.primaryClubId +
                                    " WHERE 1"
                            )
                        }
                        51 -> {
                            VelratoAppBase.syncPrefs.setTimestamp(ActivityDefinitionTable.TABLE_NAME, 0)
                        }
                        52 -> {
                            VelratoAppBase.syncPrefs.setTimestamp(BodyMetricTable.tableName, 0)
                        }
                        53 -> VelratoAppBase.prefs.putInt("usersettings.selected_period", 0)
                        54 -> {
                            executeSafely(database, "alter table club add column services TEXT")
                            executeSafely(database, "alter table club add column print_logo TEXT")
                            VelratoAppBase.syncPrefs.setTimestamp("club", 0)
                        }
                        // NOT NULL together with a DEFAULT lets SQLite add the column to a table
                        // that already has rows, and each existing body metric row gets 1.
                        55 -> executeSafely(database, "alter table " + BodyMetricTable.tableName + " add column " + BodyMetricTable.manualColumn + " INTEGER NOT NULL DEFAULT(1)")
                        56 -> CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_CLUB)
                        62 -> {
                            // All fitgroup rows are deleted before the new NOT NULL column is
                            // added, so no group stored before this step survives it. The five
                            // tracker resets below belong to the same step.
                            executeSafely(database, "DELETE FROM fitgroup")
                            executeSafely(database, "alter table fitgroup add column pending_invitation INTEGER NOT NULL DEFAULT(0)")
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_CLUB)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.BODYMETRIC_DEFINITION)
                        }
                        64 -> {
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_MINE)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB)
                        }
                        65 -> {
                            executeSafely(database, "alter table " + ActivityTable.tableName
                                + " add column " + ActivityTable.externalOrigin + " TEXT")
                            executeSafely(database, "alter table " + ActivityTable.tableName
                                + " add column " + ActivityTable.externalActivityId + " TEXT")
                        }
                        66 -> {
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB)
                        }
                        67 -> {
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_MINE)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB)
                        }
                        68 -> {
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_CLUB)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.BANNER)
                            ClubFeatureTable().createTable(database)
                            CustomHomeScreenSettingsTable().createTable(database)
                            executeSafely(database, "alter table club add column superclub_id INTEGER")
                        }
                        69 -> {
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB)
                            AchievementDefinitionTable().createTable(database)
                            AchievementInstanceTable().createTable(database)
                            executeSafely(database, "alter table " + ActivityTable.tableName
                                + " add column " + ActivityTable.clientId + " TEXT")
                            executeSafely(database, "alter table club add column affiliate_shop_link TEXT")
                        }
                        70 -> {
                            // re-implement plan table
                            DatabaseUtils.dropTable(database, "plan")
                            // Dropping plan removes all its rows. The plan-related activity
                            // columns re-added below go through executeSafely, so an ALTER for a
                            // column that still exists is only logged.
                            ElraLorTable().createTable(database)
                            // re-add dropped columns
                            executeSafely(database, "alter table " + ActivityTable.tableName
                                + " add column " + ActivityTable.elraLorLocalId + " INTEGER")
                            executeSafely(database, "alter table " + ActivityTable.tableName + " add column " + ActivityTable.planId + " INTEGER")
                            // The activity definition index statement also runs through
                            // executeSafely, so its failure is logged and the step continues with
                            // the three plan tracker resets.
                            executeSafely(database, ActivityDefinitionTable.CREATE_IDACTDEFID_INDEX)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_MINE)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB)
                        }
                        // Step 71 repeats the whole of step 70, but only for the four listed build
                        // flavours. Other builds without coaching features instead create the
                        // notification table and fetch the device registration. Coaching builds
                        // outside the list do nothing at this step. For a listed flavour crossing
                        // both 70 and 71, plan is dropped twice and the repeated ALTERs are
                        // logged.
                        71 -> if (listOf("samplecoachpt", "sportyx", "lijfstijl", "evitazorg").contains(BuildFlavourConfig.flavour)) {
                            // re-implement plan table
                            DatabaseUtils.dropTable(database, "plan")
                            ElraLorTable().createTable(database)
                            // re-add dropped columns
                            executeSafely(database, "alter table " + ActivityTable.tableName
                                + " add column " + ActivityTable.elraLorLocalId + " INTEGER")
                            executeSafely(database, "alter table " + ActivityTable.tableName + " add column " + ActivityTable.planId + " INTEGER")
                            executeSafely(database, ActivityDefinitionTable.CREATE_IDACTDEFID_INDEX)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_MINE)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB)
                        } else if (!hasCoachingFeatures) {
                            NotificationTable().createTable(database)
                            val mapper = DeviceRegistrationDataMapper()
                            // The fetched registration is synced here, as in steps 106 and 110
                            // in getTablesForVersion.
                            mapper.fetchRegistration().subscribeIgnoringResult()
                        }
                        72 -> {
                            executeSafely(database, "alter table " + ActivityTable.tableName + " add column " + ActivityTable.userId + " INTEGER")
                            executeSafely(database, "alter table " + ActivityTable.tableName + " add column " + ActivityTable.planInstLocalId + " INTEGER")
                            executeSafely(database, "alter table " + ActivityTable.tableName + " add column " + ActivityTable.planInstId + " INTEGER")
                            executeSafely(database, "alter table " + BodyMetricTable.tableName + " add column " + BodyMetricTable.userIdColumn + " INTEGER")
                            // existing rows belong to the current user
                            executeSafely(database, "UPDATE " + ActivityTable.tableName + " SET " + ActivityTable.userId + " = " + VelratoAppBase.prefs.userId + " WHERE " + ActivityTable.timestamp + " IS NOT NULL")
                            // Unlike the activity update above, this one has no WHERE clause, so
                            // every body metric row gets the user id from preferences, whereas
                            // activities get it only where their timestamp is not null.
                            executeSafely(database, "UPDATE " + BodyMetricTable.tableName + " SET " + BodyMetricTable.userIdColumn + " = " + VelratoAppBase.prefs.userId)
                            if (!hasCoachingFeatures) {
                                // The two index statements go through executeAll, so a failure
                                // throws out of onUpgrade instead of being logged. These indexes
                                // and the plan instance table are created only in builds without
                                // coaching features.
                                database.executeAll(ActivityTable.Companion.createIndexUserIdSql)
                                database.executeAll(BodyMetricTable.Companion.userIdIndexSql)
                                PlanInstanceTable().createTable(database)
                            }
                        }
                        73 -> {
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB)
                            ActivityHeartRateSessionTable().createTable(database)
                        }
                        74 -> CheckInBarcodeTable().createTable(database)
                        75 -> {
                            // re-implement plan-inst table
                            DatabaseUtils.dropTable(database, "plan_instance")
                            PlanInstanceTable().createTable(database)
                            // The plan instance tracker is reset in the same step that drops and
                            // recreates its table, so the tracker's state is not carried over from
                            // the old table.
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_INSTANCE)
                        }
                        76 -> {
                            // NOT NULL with DEFAULT 0 gives every existing activity a set type of
                            // 0. The two text columns start as NULL, and the update below fills
                            // only the rests column.
                            executeSafely(database, "alter table " + ActivityTable.tableName + " add column " + ActivityTable.setType + " INTEGER NOT NULL DEFAULT 0")
                            executeSafely(database, "alter table " + ActivityTable.tableName + " add column " + ActivityTable.secondsInSets + " TEXT")
                            executeSafely(database, "alter table " + ActivityTable.tableName + " add column " + ActivityTable.restsAfterSets + " TEXT")
                            // Fills restsAfterSets with the rest period five times, one copy per
                            // set, separated by commas as the per-set lists are stored; rows whose
                            // rest period is null keep a null value, because anything concatenated
                            // with NULL would be NULL anyway.
                            executeSafely(database, " UPDATE " + ActivityTable.tableName +
                                " SET " + ActivityTable.restsAfterSets + " = " +
                                ActivityTable.instRestPeriod + " || ',' || " +
                                ActivityTable.instRestPeriod + " || ',' || " +
                                ActivityTable.instRestPeriod + " || ',' || " +
                                ActivityTable.instRestPeriod + " || ',' || " +
                                ActivityTable.instRestPeriod + " WHERE " + ActivityTable.instRestPeriod + " IS NOT NULL")
                            // As a worked case, a rest period of 60 becomes the text
                            // 60,60,60,60,60 in the activity rests column above. The definition
                            // table then gets the same three columns and the same fill.
                            executeSafely(database, "alter table " + ActivityDefinitionTable.TABLE_NAME + " add column " + ActivityDefinitionTable.COLUMN_SET_TYPE + " INTEGER NOT NULL DEFAULT 0")
                            executeSafely(database, "alter table " + ActivityDefinitionTable.TABLE_NAME + " add column " + ActivityDefinitionTable.COLUMN_DEF_SECONDS_IN_SETS + " TEXT")
                            executeSafely(database, "alter table " + ActivityDefinitionTable.TABLE_NAME + " add column " + ActivityDefinitionTable.COLUMN_DEF_RESTS_AFTER_SETS + " TEXT")
                            // Same five comma-separated copies as for activities, applied to the
                            // definition rest period; null rest periods are skipped by the WHERE
                            // clause.
                            executeSafely(database, " UPDATE " + ActivityDefinitionTable.TABLE_NAME +
                                " SET " + ActivityDefinitionTable.COLUMN_DEF_RESTS_AFTER_SETS + " = " +
                                ActivityDefinitionTable.COLUMN_REST_PERIOD + " || ',' || " +
                                ActivityDefinitionTable.COLUMN_REST_PERIOD + " || ',' || " +
                                ActivityDefinitionTable.COLUMN_REST_PERIOD + " || ',' || " +
                                ActivityDefinitionTable.COLUMN_REST_PERIOD + " || ',' || " +
                                ActivityDefinitionTable.COLUMN_REST_PERIOD + " WHERE " + ActivityDefinitionTable.COLUMN_REST_PERIOD + " IS NOT NULL")
                        }
                        77 -> {
                            // re-implement socialupdate table
                            DatabaseUtils.dropTable(database, "socialupdate")
                            SocialUpdateTable().createTable(database)
                            // NOT NULL with DEFAULT 0 lets the column be added while rows exist,
                            // and each existing activity starts with 0 after the socialupdate
                            // table has been dropped and recreated empty.
                            executeSafely(database, "alter table " + ActivityTable.tableName + " add column " + ActivityTable.linkedToNextInOrder + " INTEGER NOT NULL DEFAULT 0")
                        }
                        79 -> {
                            //re-implement fitgroup table
                            DatabaseUtils.dropTable(database, "fitgroup")
                            // Dropping fitgroup discards its rows, and the groups tracker is reset
                            // in the same step as the table is recreated.
                            GroupTable().createTable(database)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.GROUPS)
                        }
                        80 -> executeSafely(database, "alter table plan add column equipment_keys TEXT")
                        86, 87 -> {
                            executeSafely(database, "alter table plan add column privacy_setting INTEGER")
                            // Both step 86 and step 87 reach this branch. The tables version
                            // preference is written as 5 only when the target version is at most
                            // 87, so upgrades going past 87 skip this write and only add the
                            // column.
                            if (newVersion <= 87) {
                                VelratoAppBase.prefs.putInt("database_tables_version", 5)
                            }
                        }
                        92 -> {
                            val workoutFilterLevel = VelratoAppBase.prefs.getInt("usersettings.workout_filter_level", 0)
                            // Lowers the stored workout filter level by one in place; for example,
                            // a stored 3 becomes 2.
                            VelratoAppBase.prefs.putInt("usersettings.workout_filter_level", workoutFilterLevel - 1)
                        }
                        95 -> {
                            // Get current hour and minute values
                            val hourOfDay = VelratoAppBase.prefs.getInt("usersettings.reminder.workout.hourofday", 0)
                            val minute = VelratoAppBase.prefs.getInt("usersettings.reminder.workout.minute", 0)

                            // Check if values equal 09:00
                            if (hourOfDay == 9 && minute == 0) {
                                // Move the reminder to a random time within the 16:00-17:00 timeframe.
                                var newHourOfDay = 16
                                val random = Random()
                                // nextInt(13) returns 0 to 12, so newMinute is a multiple of five
                                // from 0 to 60. For example, a draw of 7 gives 35 and a reminder
                                // at 16:35. Only a reminder stored exactly at 09:00 is moved.
                                var newMinute = 5 * random.nextInt(12 + 1)

                                // A draw of 12 gives 60, which is not a valid minute, so it rolls
                                // over to 17:00. This makes 17:00 one of the thirteen equally
                                // likely outcomes.
                                if (newMinute == 60) {
                                    newHourOfDay = newHourOfDay.inc()
                                    newMinute = 0
                                }

                                VelratoAppBase.prefs.putInt("usersettings.reminder.workout.hourofday", newHourOfDay)
                                VelratoAppBase.prefs.putInt("usersettings.reminder.workout.minute", newMinute)
                            }
                        }
                        96, 98 -> {
                            // The mine and club plan definition trackers are both set to this
                            // fixed point rather than reset. Steps 96 and 98 share the branch, so
                            // crossing both writes the same value twice.
                            val startNoVadTimestamp = Timestamp.fromSeconds(1_543_665_600L)
                            CommonSyncTimestampTracker.setTimestamp(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_MINE, startNoVadTimestamp)
                            CommonSyncTimestampTracker.setTimestamp(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB, startNoVadTimestamp)
                        }
                        97 -> {
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB)
                        }
                        105 -> {
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_MINE)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_USED)
                        }
                        109 -> {
                            // Sets dirty to 1 on every plan row with is_mine = 1, then resets the
                            // mine tracker in the same step.
                            executeSafely(database, "UPDATE plan SET dirty = 1 WHERE is_mine = 1")
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_MINE)
                        }
                        112 -> {
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_CLUB)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB)
                        }
                        // Version 113 also appears in getTablesForVersion, where it creates the
                        // subscribed content table. Here it only resets the club tracker.
                        113 -> CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB)
                        116 -> {
                            VelratoAppBase.prefs.remove("usersettings.activity_list_item_display_density_option")
                        }
                        117 -> // Store the current user's e-mail under the pro member key
                            VelratoAppBase.prefs.putString("member.pro", VelratoAppBase.prefs.email)
                        // Moves the activity tracker to the point 90 days before this step runs,
                        // instead of resetting it.
                        118 ->
                            CommonSyncTimestampTracker.setTimestamp(CommonSyncTimestampTracker.Options.ACTIVITY, Timestamp.daysFromNow(-90)
                            )
                        119 ->
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB)
                        // Version 123 also appears in getTablesForVersion, where it creates the
                        // video table. This branch only handles the measurement definition
                        // tracker.
                        123 -> {
                            // Reset the timestamp to enforce a full sync for measurement definitions
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.BODYMETRIC_DEFINITION)
                        }
                        // Clears the stored device registration only in coaching builds; other
                        // builds leave it unchanged at this step.
                        124 -> {
                            if (hasCoachingFeatures) {
                                val mapper = DeviceRegistrationDataMapper()
                                mapper.clearRegistration()
                            }
                        }
                        125 -> {
                            // The club activity definition and club trackers are reset together,
                            // as in step 112.
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_CLUB)
                            CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB)
                        }
                        else -> Logger.log("onUpgrade: hit default branch!", "VelratoDB")
                    }
                } while (version < newVersion)
            }
            // Reached after the last step has run. Marking the transaction successful before
            // endTransaction makes endTransaction commit every step's changes at once.
            database.setTransactionSuccessful()
            database.endTransaction()
        } else {
            // Reached when newVersion is not greater than oldVersion. Only these five tables are
            // dropped before onCreate runs, and because these execSQL calls are made directly, a
            // failure here is not caught.
            Logger.log("Drop database")
            database.execSQL("drop table if exists " + "plan")
            database.execSQL("drop table if exists " + ActivityDefinitionTable.TABLE_NAME)
            database.execSQL("drop table if exists " + ActivityInstructionTable.TABLE_NAME)
            database.execSQL("drop table if exists " + ActivityTable.tableName)
            database.execSQL("drop table if exists " + BodyMetricTable.tableName)
            // recreate the database
            onCreate(database)
        }
    }

    companion object {
        /**
         * The file name handed to DatabaseHelper's constructor; the same name is used for every
         * build.
         */
        const val DATABASE_NAME = "virtuagym.db"
        /**
         * Raising this value makes onUpgrade run each new step up to it. At 128, versions 126 to
         * 128 have no branch in onUpgrade and only log the default message, while
         * getTablesForVersion creates the training session tables at 126.
         */
        const val DATABASE_VERSION = 128
    }
}

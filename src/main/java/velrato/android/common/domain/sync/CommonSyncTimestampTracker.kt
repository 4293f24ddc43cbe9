/*
 * Reads and writes sync timestamps through BaseSyncTimestampTracker, keyed by each option's key
 * string. Several methods are aliases that delegate to the same get, set, club-set or reset
 * operation.
 */
package velrato.android.common.domain.sync

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.timestamptracker.BaseSyncTimestampTracker

/**
 * Sync timestamps stored per option key; per club ones are stored under "{key}.club_id.{clubId}".
 */
object CommonSyncTimestampTracker {

    /**
     * Each key string is the stored name of that sync's timestamp, so renaming one makes its
     * earlier timestamp unreachable.
     */
    enum class Options(override val key: String) : SyncOptions {
        SYNC("sync"),
        TO_BACKGROUND_SYNC("to_background_sync"),
        USER("user"),
        USER_SETTINGS("usersettings"),
        CLUB("club"),
        CLUB_APP_SETTINGS("club_app_settings"),
        CLUB_GOALS("club_goals"),
        BANNER("banner"),
        GROUPS("fitgroup"),
        ACTIVITY("actinst"),
        ACTIVITY_DEFINITION("activitydef"),
        ACTIVITY_DEFINITION_MINE("activitydef_mine"),
        ACTIVITY_DEFINITION_CLUB("activitydef_club"),
        PLAN_DEFINITION("plan"),
        PLAN_DEFINITION_MINE("plan_mine"),
        PLAN_DEFINITION_CLUB("plan_club"),
        PLAN_DEFINITION_SUBSCRIBED_CLUB("plan_subscribed_club"),
        PLAN_DEFINITION_USED("plan_used"),
        PLAN_INSTANCE("plan_instance"),
        BODYMETRIC("bodymetrics"),
        BODYMETRIC_DEFINITION("bodymetric_definition"),
        FOOD_DEFINITION("food_definition"),
        FOOD_DEFINITION_CLUB("food_definition_club"),
        FOOD_INSTANCE("food_instance"),
        FOOD_PLAN("food_plan"),
        ACHIEVEMENT_DEFINITION("achievement_definition"),
        ACHIEVEMENT_INSTANCE("achievement_instance"),
        VIDEO_ON_DEMAND("video_on_demand")
    }

    /**
     * For example, CLUB_GOALS with club 42 gives "club_goals.club_id.42".
     */
    private fun clubKey(options: SyncOptions, clubId: Long) = options.key + ".club_id." + clubId

    @JvmStatic
    fun getTimestamp(options: SyncOptions): Timestamp = BaseSyncTimestampTracker.getTimestamp(options.key)

    /**
     * This and the set aliases below (setLastSyncTimestamp, updateTimestamp, onSyncFinished)
     * behave exactly like the plain getTimestamp and setTimestamp.
     */
    @JvmStatic
    fun getLastSyncTimestamp(options: SyncOptions): Timestamp = getTimestamp(options)

    /**
     * A null clubId reads the plain key; any other value reads the per-club key, which only
     * updateClubTimestamp and update write.
     */
    @JvmStatic
    fun getEpochFor(options: SyncOptions, clubId: Long? = null): Timestamp =
            if (clubId == null) getTimestamp(options) else BaseSyncTimestampTracker.getTimestamp(clubKey(options, clubId))

    @JvmStatic
    fun setTimestamp(options: SyncOptions, timestamp: Timestamp) = BaseSyncTimestampTracker.setTimestamp(options.key, timestamp)

    @JvmStatic
    fun setLastSyncTimestamp(options: SyncOptions, timestamp: Timestamp) = setTimestamp(options, timestamp)

    @JvmStatic
    fun updateTimestamp(options: SyncOptions, timestamp: Timestamp) = setTimestamp(options, timestamp)

    @JvmStatic
    fun onSyncFinished(options: SyncOptions, timestamp: Timestamp) = setTimestamp(options, timestamp)

    @JvmStatic
    fun updateClubTimestamp(options: SyncOptions, clubId: Long, timestamp: Timestamp) =
            BaseSyncTimestampTracker.setTimestamp(clubKey(options, clubId), timestamp)

    @JvmStatic
    fun update(options: SyncOptions, clubId: Long, timestamp: Timestamp) = updateClubTimestamp(options, clubId, timestamp)

    /**
     * Removes only the plain key from syncPrefs; per-club keys stay. The reset and
     * resetSyncTimestamp methods below delegate here.
     */
    @JvmStatic
    fun resetTimestamp(options: SyncOptions) {
        VelratoAppBase.syncPrefs.remove(options.key)
    }

    @JvmStatic
    fun reset(options: SyncOptions) = resetTimestamp(options)

    @JvmStatic
    fun resetSyncTimestamp(options: SyncOptions) = resetTimestamp(options)
}

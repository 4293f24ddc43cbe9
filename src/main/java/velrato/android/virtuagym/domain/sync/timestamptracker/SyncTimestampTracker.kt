package velrato.android.virtuagym.domain.sync.timestamptracker

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.SyncOptions
import velrato.android.common.domain.sync.timestamptracker.BaseSyncTimestampTracker

/**
 * Class for interacting with the sync timestamps.
 */
object SyncTimestampTracker {

    /**
     * Option types for storing timestamps.
     */
    enum class Options(override val key: String) : SyncOptions {
        /**
         * Each key is the preference name for its timestamp; changing one loses the stored value,
         * and the next notification sync is treated as a first sync.
         */
        SOCIAL_UPDATES("socialupdate"),
        NOTIFICATION("notification"),
        BOOKED_CLUB_EVENT("club_event")
    }

    /**
     * Returns the sync timestamp stored for the given SyncOptions.
     */
    @JvmStatic
    fun getTimestamp(options: Options): Timestamp = BaseSyncTimestampTracker.getTimestamp(options.key)

    /**
     * Resets the sync timestamp stored for the given SyncOptions.
     */
    @JvmStatic
    fun resetTimestamp(options: Options) {
        // After a reset, the next notification download counts as a first sync and marks
        // everything synced and read.
        VelratoAppBase.syncPrefs.remove(options.key)
    }
}

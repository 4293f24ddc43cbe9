/*
 * Reads and writes per-member sync timestamps for coach-client data kinds through
 * BaseSyncTimestampTracker, with keys built as the option key, then ".member_id.", then the member
 * id; ACTIVITY with member 42 uses "actinst.member_id.42".
 */
package velrato.android.common.domain.sync.timestamptracker

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.SyncOptions

object CoachClientSyncTimestampTracker {
    /**
     * Passes only the prefix, without any member id, to syncPrefs.remove.
     */
    fun clearTimestamp(options: Options) {
        val timestampPreferencesKeyPrefix = options.key + ".member_id."
        VelratoAppBase.syncPrefs.remove(timestampPreferencesKeyPrefix)
    }

    /**
     * Each key is the fixed first part of every stored key for that kind.
     */
    enum class Options(override val key: String) : SyncOptions {
        ACTIVITY("actinst"),
        PLAN_INSTANCE("plan_instance"),
        MEDICAL_INFO("medical_info"),
        FOOD_PLAN("food_plan"),
        CLUB_EVENT("club_event"),
        TRAINING_SESSION("training_session"),
        BODY_METRIC("bodymetrics")
    }

    @JvmStatic
    fun getTimestamp(options: Options, memberId: Long): Timestamp {
        return BaseSyncTimestampTracker.getTimestamp(options.key + ".member_id." + memberId)
    }

    @JvmStatic
    fun setTimestamp(options: Options, memberId: Long, timestamp: Timestamp) {
        BaseSyncTimestampTracker.setTimestamp(options.key + ".member_id." + memberId, timestamp)
    }
}

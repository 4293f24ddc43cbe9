package velrato.android.common.domain.sync.timestamptracker

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp

/**
 * Thin wrapper converting between stored long values and Timestamp for sync timestamp prefs.
 */
object BaseSyncTimestampTracker {
    /**
     * @param key Options.key or the key defined by Options
     * @return Timestamp value as stored for the key
     */
    @JvmStatic
    fun getTimestamp(key: String): Timestamp {
        val timestamp = VelratoAppBase.syncPrefs.getTimestamp(key)
        return Timestamp.fromMillis(timestamp)
    }

    @JvmStatic
    fun setTimestamp(key: String, timestamp: Timestamp) {
        VelratoAppBase.syncPrefs.setTimestamp(key, timestamp.toLong())
    }
}

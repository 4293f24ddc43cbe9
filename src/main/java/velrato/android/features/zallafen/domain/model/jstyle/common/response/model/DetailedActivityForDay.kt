/*
 * Holds the sleep minutes on either side of 6 PM for one timestamped day, and orders those days by
 * timestamp.
 */
package velrato.android.features.zallafen.domain.model.jstyle.common.response.model

import velrato.android.common.data.unit.Timestamp
import java.util.Locale

class DetailedActivityForDay(
    val timestamp: Timestamp?,
    val sleepInMinutesTill6PM: Int,
    val sleepInMinutesFrom6PM: Int
) : Comparable<DetailedActivityForDay> {

    init {
        // A null or non-positive timestamp throws IllegalArgumentException here, so the !! uses
        // below do not fail on a constructed object.
        require(timestamp != null && timestamp.seconds > 0) { "Invalid timestamp" }
    }

    /**
     * Equal timestamps yield 0, so the ordering is symmetric for ties.
     */
    override fun compareTo(other: DetailedActivityForDay): Int {
        return this.timestamp!!.millis.compareTo(other.timestamp!!.millis)
    }

    override fun toString(): String {
        val format = "Date: %s | SleepTill6PM: %d | SleepFrom6PM: %d"
        // Locale.ENGLISH keeps the %d numbers in ASCII digits whatever the device locale.
        return String.format(Locale.ENGLISH, format, timestamp!!.toDate().toString(), sleepInMinutesTill6PM, sleepInMinutesFrom6PM)
    }
}

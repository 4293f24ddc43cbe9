@file:JvmName("ActivityTimestampKt")

package velrato.android.activity_core.domain.db.activity.operation

import velrato.android.common.data.unit.Timestamp

/**
 * Compares against the current time; both are epoch based, so no time zone applies.
 */
fun isBeforeNow(factory: Timestamp.Factory, time: Timestamp): Boolean {
    return time.isBefore(factory.now())
}

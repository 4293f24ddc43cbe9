@file:JvmName("ActivityTimestampKt")

package velrato.android.activity_core.domain.db.activity.operation

import velrato.android.common.data.unit.Timestamp

/**
 * Compares against the current time turned to UTC, so the timestamp given should be in UTC as
 * well.
 */
fun isBeforeNow(factory: Timestamp.Factory, time: Timestamp): Boolean {
    return time.isBefore(factory.now().toUtc())
}

/*
 * Puts a timestamp under key as epoch milliseconds, the unit ActivityMapper uses for its timestamp
 * columns.
 */
@file:JvmName("ActivityContentValuesKt")

package velrato.android.activity_core.domain.model.activity

import android.content.ContentValues
import velrato.android.common.data.unit.Timestamp

fun putTimestamp(timestamp: Timestamp, contentValues: ContentValues, key: String) {
    contentValues.put(key, timestamp.millis)
}

package velrato.android.activity_core.domain.model.activity;

import android.content.ContentValues;

import velrato.android.common.data.unit.Timestamp;

public final class ActivityContentValuesKt {
    /**
     * Stores the time as epoch milliseconds, so readers of this key must read a long.
     */
    public static final void putTimestamp(Timestamp timestamp, ContentValues contentValues, String key) {
        contentValues.put(key, Long.valueOf(timestamp.getMillis()));
    }
}

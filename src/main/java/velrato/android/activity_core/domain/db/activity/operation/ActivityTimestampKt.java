package velrato.android.activity_core.domain.db.activity.operation;

import velrato.android.common.data.unit.Timestamp;

public final class ActivityTimestampKt {
    /**
     * Compares against the current time turned to UTC, so the timestamp given should be in UTC as
     * well.
     */
    public static final boolean isBeforeNow(Timestamp.Factory factory, Timestamp time) {
        return time.isBefore(factory.now().toUtc());
    }
}

package velrato.android.activity_core.domain.db.activity;

import velrato.android.common.data.db.SqlQueryBuilder;

public final class ActivityIntFilterKt {
    /**
     * Starts the where clause, so call it on a builder with no where yet; a second where would not
     * chain with an AND.
     */
    public static final void applyStringAndIntFilter(SqlQueryBuilder builder, String columnName, int value) {
        builder.where(columnName);
        builder.isEqualTo(value);
    }
}

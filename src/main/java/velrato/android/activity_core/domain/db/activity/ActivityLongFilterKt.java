package velrato.android.activity_core.domain.db.activity;

import velrato.android.common.data.db.SqlQueryBuilder;

public final class ActivityLongFilterKt {
    /**
     * Chains with AND, so the builder must already hold a where clause.
     */
    public static final void applyStringAndLongFilter(SqlQueryBuilder builder, String columnName, long value) {
        builder.and(columnName);
        builder.isEqualTo(value);
    }
}

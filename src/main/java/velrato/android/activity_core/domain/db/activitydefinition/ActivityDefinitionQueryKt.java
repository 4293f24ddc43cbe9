package velrato.android.activity_core.domain.db.activitydefinition;

import velrato.android.common.data.db.SqlQueryBuilder;

public final class ActivityDefinitionQueryKt {
    /**
     * Adds an AND on the column and builds, so a where must already be on the builder and no more
     * filters can follow.
     */
    public static final SqlQueryBuilder.SqlQuery buildQuery(SqlQueryBuilder builder, String columnName, long value) {
        builder.and(columnName);
        builder.isEqualTo(value);
        return builder.build();
    }
}

package velrato.android.activity_core.domain.db.activity;

import velrato.android.common.data.db.SqlQueryBuilder;

public final class ActivityQueryFactoryKt {
    /**
     * Gives a new builder that selects all columns, ready for where and and calls.
     */
    public static final SqlQueryBuilder create() {
        SqlQueryBuilder builder = new SqlQueryBuilder();
        builder.selectAll();
        return builder;
    }
}

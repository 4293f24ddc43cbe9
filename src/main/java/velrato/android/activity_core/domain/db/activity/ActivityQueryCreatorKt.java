package velrato.android.activity_core.domain.db.activity;

import velrato.android.common.data.db.SqlQueryBuilder;

import kotlin.ResultKt;

public final class ActivityQueryCreatorKt {
    /**
     * The result must be checked first so a failed step throws before any query is built.
     */
    public static final SqlQueryBuilder create(Object result) {
        // Rethrows if the resumed coroutine result is a failure
        ResultKt.throwOnFailure(result);
        SqlQueryBuilder builder = new SqlQueryBuilder();
        builder.selectAll();
        return builder;
    }
}

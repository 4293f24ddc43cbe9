package velrato.android.activity_core.domain.db.activity;

import velrato.android.common.data.db.SqlQueryBuilder;
import velrato.android.common.data.db.operation.SelectDatabaseOperation;

import rx.Single;

public final class ActivitySelectKt {
    /**
     * Runs the query as a select operation and gives back its Single; nothing runs until it is
     * subscribed.
     */
    public static final Single select(SqlQueryBuilder.SqlQuery sqlQuery) {
        return new SelectDatabaseOperation(sqlQuery).execute();
    }
}

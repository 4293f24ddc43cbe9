/*
 * Loads calorie totals from done, non-deleted activities of the active user, from the start of the
 * given day through the end of today, grouped by day or by week number. It sets the shared
 * mapper's groupBy before querying so each row is shaped to match, then maps the cursor rows into
 * items.
 */
package velrato.android.virtuagym.presentation.widget.card.history.model

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import javax.inject.Inject

/**
 * Repository that loads the calories burned per period for the history card.
 */
class HistoryCardRepository @Inject constructor() {

    @Inject lateinit var mapper: HistoryCardMapper
    @Inject lateinit var userDetails: UserDetails

    enum class GroupByOptions {
        GROUP_BY_DAY,
        GROUP_BY_WEEK
    }

    suspend fun findSince(timestamp: Timestamp, groupByOptions: GroupByOptions): List<HistoryCardItem> {
        // This must come before mapWith, because the mapper reads it to decide how to build each
        // item.
        mapper.groupBy = groupByOptions

        // Both bounds are inclusive in the query; a start at 14:30, for example, becomes midnight
        // that day, so that day's earlier activities count.
        val fromDate = timestamp.startOfDay().millis
        val toDate = Timestamp.now().endOfDay().millis

        // Dividing by 1000 turns milliseconds into seconds for SQLite's unixepoch modifier, which
        // gives UTC dates; week mode groups by strftime %W, the week-of-year number with weeks
        // starting on Monday.
        val period = if (groupByOptions == GroupByOptions.GROUP_BY_DAY) {
            "DATE(a.${ActivityTable.TIMESTAMP}/1000, 'unixepoch') AS period"
        } else {
            "strftime('%W', DATE(a.${ActivityTable.TIMESTAMP}/1000, 'unixepoch')) AS period"
        }

        // @formatter:off
        val query = SqlQueryBuilder()
                .select("SUM(a.${ActivityTable.KCAL}) AS kcal_total_for_day",
                   period,
                   "a.${ActivityTable.TIMESTAMP}"
                ).from("actinst" + " a ")
                .where("a.${ActivityTable.DONE}")
                .equalTo(1)
                .and("a.${ActivityTable.TIMESTAMP}")
                .greaterThanOrEqualsTo(fromDate)
                .and("a.${ActivityTable.TIMESTAMP}")
                .isSmallerOrEqualTo(toDate)
                .and("a.${ActivityTable.DELETED}")
                .equalTo(0)
                .and("a.${ActivityTable.USER_ID}")
                .equalTo(userDetails.activeUserId)
                .groupBy("period")
                .build()
        // @formatter:on

        return query.queryCursor().mapWith(mapper)
    }
}

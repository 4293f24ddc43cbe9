/*
 * Loads the done, non-deleted activity instances of one definition for the active user, newest
 * first, and maps each row to an ActivityHistoryItem. The query left-joins actinst with
 * activitydef so each row also carries the definition's type, weight and distance flags that the
 * mapper reads. The timestamp cutoff is the end of today, so instances timestamped after today are
 * left out.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.model

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import javax.inject.Inject

class ActivityHistoryRepository @Inject constructor() {
    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var activityHistoryItemMapper: ActivityHistoryItemMapper

    /**
     * Qualifies a column with the actinst alias so names that exist in both joined tables stay
     * unambiguous.
     */
    fun prefixActivityInstanceColumn(column: String) = "actinst.$column"

    fun prefixActivityDefinitionColumn(column: String) = "activitydef.$column"

    suspend fun getItems(activityDefinitionId: Long): List<ActivityHistoryItem> {
        val firstActivityDate = Timestamp.now().endOfDay().millis

        val query = SqlQueryBuilder().run {
            select(
                prefixActivityInstanceColumn("*"), prefixActivityDefinitionColumn(
                    "activitytype"
                ), prefixActivityDefinitionColumn(
                    "usesweights"
                ), prefixActivityDefinitionColumn(
                    "hasdistance"
                )
            )
            from("actinst")
            // A LEFT JOIN keeps instances without a matching definition; their definition columns
            // then come back null.
            join("LEFT JOIN", "activitydef")
            on(
                String.format(
                    "%s.%s = %s.%s",
                    "actinst", ActivityTable.ACTIVITY_DEFINITION_ID,
                    "activitydef", "actdefid"
                )
            )
            where(prefixActivityInstanceColumn(ActivityTable.ACTIVITY_DEFINITION_ID))
            equalTo(activityDefinitionId)
            and(prefixActivityInstanceColumn(ActivityTable.USER_ID))
            equalTo(userDetails.activeUserId)
            and(prefixActivityInstanceColumn(ActivityTable.DELETED))
            equalTo(0)
            and(prefixActivityInstanceColumn(ActivityTable.DONE))
            equalTo(1)
            and(prefixActivityInstanceColumn(ActivityTable.TIMESTAMP))
            lessThan(firstActivityDate)
            orderBy("${ActivityTable.TIMESTAMP} DESC")
        }.build()

        // Runs the built query and maps every cursor row through activityHistoryItemMapper.
        return query.queryCursor().mapWith(activityHistoryItemMapper)
    }
}

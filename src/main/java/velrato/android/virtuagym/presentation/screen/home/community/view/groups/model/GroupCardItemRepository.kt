/*
 * Loads the groups the user has joined for the groups card. It queries the fitgroup table on the
 * IO dispatcher, maps each row through GroupCardItemMapper, and appends a trailing "more" entry.
 * The user's clubId from UserDetails drives the sort order.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.groups.model

import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.queryCursor
import velrato.android.common.extensions.mapWith
import velrato.android.common.presentation.adapter.ListItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupCardItemRepository @Inject constructor(
) : Repository<ListItem>() {
    @Inject lateinit var mapper: GroupCardItemMapper
    @Inject lateinit var userDetails: UserDetails

    /**
     * Only rows with joined = 1 and pending_invitation = 0 are selected. Groups with an open
     * invitation are left out even if they are marked joined.
     */
    suspend fun findJoined(
    ): List<ListItem> = withContext(Dispatchers.IO) {
        val queryBuilder = SqlQueryBuilder()
            .select("group_id", "name", "avatar")
            .from("fitgroup")
            .where("joined").equalTo(1)
            .and("pending_invitation").equalTo(0)
            // Groups whose club_id matches come first, then by club_id and member count
            .orderBy(
                "case when club_id = " + userDetails.clubId + " then 1 else 2 end",
                "club_id DESC",
                "nr_members DESC"
            )

        // The "more" entry is appended after all mapped rows, so the result always ends with it.
        // With no joined groups, the list holds just that one item.
        val groupItems = queryBuilder.build().queryCursor().mapWith(mapper).toMutableList<ListItem>()
        groupItems.add(GroupCardMoreItem())
        groupItems
    }
}

/*
 * Loads the joined groups from the local fitgroup table as list items, mapping each cursor row
 * with the mapper.
 */
package velrato.android.virtuagym.presentation.screen.group.overview.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.extensions.queryCursor
import velrato.android.common.extensions.mapWith
import velrato.android.common.presentation.adapter.ListItem

class GroupOverviewItemRepository : Repository<ListItem>() {
    /**
     * Must be assigned before loadJoinedGroups runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapper: GroupOverviewItemMapper

    /**
     * Runs on the IO dispatcher. It keeps rows with joined = 1 and pending_invitation = 0, sorted
     * by name.
     */
    suspend fun loadJoinedGroups(): List<ListItem> = withContext(Dispatchers.IO) {
        SqlQueryBuilder()
            .select("group_id", "name", "avatar")
            .from("fitgroup")
            .where("joined").equalTo(1)
            .and("pending_invitation").equalTo(0)
            .orderBy("name")
            .build().queryCursor().mapWith(mapper)
    }
}

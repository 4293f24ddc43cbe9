/*
 * Empties the recent searches as a repository clean step by running the delete-all recent search
 * operation.
 */
package velrato.android.virtuagym.domain.cleaner.task.user

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchDataMapper
import velrato.android.virtuagym.domain.db.recentsearch.operation.DeleteAllRecentSearches
import javax.inject.Inject

class UserRecentSearchCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var recentSearchDataMapper: RecentSearchDataMapper

    override suspend fun clean() {
        // Searches of every club go, since that operation deletes without a where clause.
        DeleteAllRecentSearches().execute()
    }
}

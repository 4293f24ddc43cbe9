/*
 * Builds an activity-definition query from the browser's filters with ActivityQueryBuilder, runs
 * it as a raw database operation and maps each result row through the injected mapper. Results are
 * sorted by last use and fetched fifty at a time.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.model

import androidx.annotation.IntRange
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.operation.RawDatabaseOperation
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.extensions.mapWith
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder
import javax.inject.Inject

class ActivityBrowserItemRepository @Inject constructor() : Repository<ActivityBrowserItem>() {

    /**
     * Must be injected before getItems runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mapper: ActivityBrowserItemMapper

    suspend fun getItems(
        searchTerm: String?,
        muscleGroupKey: String?,
        equipmentKeys: Set<String>,
        difficulties: List<Difficulty>,
        proOnly: Boolean,
        onlyCardio: Boolean = false,
        @IntRange(from = 1) page: Int
    ): List<ActivityBrowserItem> {
        val builder = ActivityQueryBuilder(ActivityQueryBuilder.ResultType.ACTIVITY_DEFINITION)
        builder.equipmentKeys = equipmentKeys
        builder.muscleGroupKey = muscleGroupKey
        builder.difficulties = difficulties
        builder.searchText = searchTerm
        // Appended as raw SQL against the def alias. The surrounding spaces keep it apart from the
        // clauses before and after it.
        if (proOnly) builder.extraClauses.add(" AND def.pro = 1 ")
        builder.onlyCardio = onlyCardio
        builder.lastUsedSorted = true
        builder.page = page
        // The page size is fixed, and page numbering starts at 1.
        builder.pageSize = 50
        val query = builder.buildQuery()

        return RawDatabaseOperation(query)
            .execute()
            .mapWith(mapper)
    }
}

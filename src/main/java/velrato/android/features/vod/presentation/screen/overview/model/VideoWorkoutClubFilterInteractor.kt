/*
 * Builds option lists for a video-workout filter sheet from the local database. Categories and
 * intensities come from the VIDEO_WORKOUT query rows, which are deduplicated, sorted and paired
 * with localized labels. Equipment comes from the injected repository. Both dependencies are
 * lateinit fields, so they must be injected before any method is called, or an
 * UninitializedPropertyAccessException is thrown.
 */
package velrato.android.features.vod.presentation.screen.overview.model

import velrato.android.activity_core.domain.model.activitydefinition.ActivityCategory
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.operation.RawDatabaseOperation
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.equipment.FilterEquipmentItem
import velrato.android.common.extensions.mapCursor
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.equipment.model.ActivityFilterEquipmentItemRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoWorkoutClubFilterInteractor @Inject constructor() {

    @Inject
    lateinit var activityFilterEquipmentItemRepository: ActivityFilterEquipmentItemRepository

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    /**
     * Each row maps to a category, and the categories go into a set ordered by their order value,
     * so repeated categories collapse into one entry. Each option's id is its category's name
     * resource id.
     */
    suspend fun getCategoryFilterOptions(): List<BottomSheetFilterOptionItem> {
        val query = ActivityQueryBuilder(ActivityQueryBuilder.ResultType.VIDEO_WORKOUT).buildQuery()
        return RawDatabaseOperation(query).execute().mapCursor {
            ActivityCategory.fromId(CursorHelper.getInt(it, "category"))
        }.toSortedSet(compareBy { it.order })
            .map {
                BottomSheetFilterOptionItem(
                    it.nameResId.toLong(),
                    resourceRetriever.getString(it.nameResId)
                )
            }
    }

    suspend fun getEquipmentFilterOptions(): List<FilterEquipmentItem> =
        activityFilterEquipmentItemRepository.findEquipmentList(
            ActivityQueryBuilder(ActivityQueryBuilder.ResultType.EQUIPMENT_LIST_VIDEO_WORKOUT)
        )

    suspend fun getIntensityFilterOptions(): List<BottomSheetFilterOptionItem> =
        withContext(Dispatchers.IO) {
            val query =
                ActivityQueryBuilder(ActivityQueryBuilder.ResultType.VIDEO_WORKOUT).buildQuery()
            // The constants are fetched once and reused for every row.
            val difficulties = Difficulty.values()

            return@withContext RawDatabaseOperation(query).execute().mapCursor {
                CursorHelper.getInteger(it, "difficulty")
            }.toSortedSet().map {
                // Each stored difficulty value is used as an index into the constants in
                // declaration order, so it must lie between 0 and the constant count minus one. A
                // value of 0 picks the first constant, and the option id is that constant's id,
                // not the raw value.
                val difficulty = difficulties[it]
                BottomSheetFilterOptionItem(
                    difficulty.id.toLong(),
                    resourceRetriever.getString(difficulty.titleResId)
                )
            }
        }
}

/*
 * Holds the activity browser's current filter state in mutable properties. On each page request it
 * passes that state to the repository.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.model

import androidx.annotation.IntRange
import velrato.android.common.domain.model.difficulty.Difficulty
import javax.inject.Inject

class ActivityBrowserModel @Inject constructor() {

    var searchTerm: String? = null

    /**
     * Delegates to searchTerm, so searchQuery reads and writes that same value.
     */
    var searchQuery by this::searchTerm

    var muscleGroup: String? = null

    val muscleGroupId get() = muscleGroup

    /**
     * getItems sends this key as the only element of the equipment set.
     */
    var equipmentKey: String = "all_equipment"

    val equipmentId get() = equipmentKey

    var difficulties: List<Difficulty> = emptyList()

    var proOnly: Boolean = false

    /** Only cardio definitions are listed when set. */
    var showOnlyCardio: Boolean = false

    @Inject
    lateinit var repository: ActivityBrowserItemRepository

    /**
     * Reads the filters at call time, so a caller that changes them should request page 1 again.
     */
    suspend fun getItems(@IntRange(from = 1) page: Int): List<ActivityBrowserItem> {
        return repository.getItems(
            searchTerm = searchTerm,
            muscleGroupKey = muscleGroup,
            equipmentKeys = setOf(equipmentKey),
            difficulties = difficulties,
            proOnly = proOnly,
            onlyCardio = showOnlyCardio,
            page = page
        )
    }
}

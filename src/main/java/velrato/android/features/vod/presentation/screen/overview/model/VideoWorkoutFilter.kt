/*
 * Holds mutable filter state for the video-workout list: equipment is stored as key strings, while
 * categories and intensities keep whole option items.
 */
package velrato.android.features.vod.presentation.screen.overview.model

import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetDurationFilterOptionItem
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem

class VideoWorkoutFilter(
    var query: String? = "",
    var categories: List<BottomSheetFilterOptionItem> = listOf(),
    var equipmentKeys: List<String> = listOf(),
    var intensities: List<BottomSheetFilterOptionItem> = listOf(),
    duration: BottomSheetDurationFilterOptionItem? = null
) {

    /**
     * Initialised from the constructor parameter, so it behaves like the other var properties.
     */
    var duration: BottomSheetDurationFilterOptionItem? = duration
}

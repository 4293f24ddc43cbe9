/*
 * Converts a BottomSheetFilterOptionItem to the String form of its uniqueId, the same mapping as
 * VideoWorkoutOverviewPresenterGetAnalyticsContentIdClosure3.
 */
package velrato.android.features.vod.presentation.screen.overview.presenter

import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem

internal object VideoWorkoutOverviewPresenterGetAnalyticsContentIdClosure7 : (BottomSheetFilterOptionItem) -> String {
    override fun invoke(item: BottomSheetFilterOptionItem) =
        item.uniqueId.toString()
}

/*
 * Maps a BottomSheetFilterOptionItem to its uniqueId as a String; the singleton object holds no
 * state.
 */
package velrato.android.features.vod.presentation.screen.overview.presenter

import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem

internal object VideoWorkoutOverviewPresenterGetAnalyticsContentIdClosure3 : (BottomSheetFilterOptionItem) -> String {
    override fun invoke(item: BottomSheetFilterOptionItem) = item.uniqueId.toString()
}

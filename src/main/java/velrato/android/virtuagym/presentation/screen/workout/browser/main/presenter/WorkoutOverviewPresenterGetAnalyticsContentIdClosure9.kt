/*
 * Maps each bottom-sheet filter option to a string holding its uniqueId in decimal; being an
 * object, it keeps no state.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem

internal object WorkoutOverviewPresenterGetAnalyticsContentIdClosure9 : (BottomSheetFilterOptionItem) -> String {
    override fun invoke (item: BottomSheetFilterOptionItem): String = item.uniqueId.toString()
}

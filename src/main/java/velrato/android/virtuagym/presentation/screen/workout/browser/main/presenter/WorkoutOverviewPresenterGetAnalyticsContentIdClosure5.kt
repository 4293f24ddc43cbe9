/*
 * Turns an equipment filter item into a string id by returning its key as it stands, with no
 * conversion.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import velrato.android.common.domain.model.equipment.FilterEquipmentItem

internal object WorkoutOverviewPresenterGetAnalyticsContentIdClosure5 : (FilterEquipmentItem) -> String {
    override fun invoke (item: FilterEquipmentItem): String = item.key
}

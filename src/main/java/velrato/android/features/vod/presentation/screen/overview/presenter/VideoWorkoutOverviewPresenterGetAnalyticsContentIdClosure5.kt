/*
 * Maps a FilterEquipmentItem to its id, typed only as Any, so callers see no specific id type.
 */
package velrato.android.features.vod.presentation.screen.overview.presenter

import velrato.android.common.domain.model.equipment.FilterEquipmentItem

internal object VideoWorkoutOverviewPresenterGetAnalyticsContentIdClosure5 : (FilterEquipmentItem) -> Any {
    override fun invoke(item: FilterEquipmentItem): Any = item.id
}

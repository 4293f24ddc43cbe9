/*
 * Fills the presenter's equipment filter setup on demand. It takes equipment options from the VOD
 * or club filter interactor, based on the view's configured content type. It stores them as a
 * multiple-selection EquipmentFilterSetup. Once a non-empty list is stored, later calls return
 * without loading.
 */
package velrato.android.features.vod.presentation.screen.overview.presenter

import velrato.android.common.presentation.screen.equipmentfilter.presenter.EquipmentFilterSetup
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import kotlinx.coroutines.CoroutineScope

internal class VideoWorkoutOverviewPresenterOnEquipmentFilterClickedClosure1x1(private val presenter: VideoWorkoutOverviewPresenter) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the interactor returns no options, the list stays empty and the next call fetches
        // again.
        if (presenter.equipmentFilterSetup.equipmentList.isNotEmpty()) return

        val filterOptions = when (presenter.view.config.contentType) {
            VideoWorkoutContentType.VOD_VIDEO -> presenter.videoWorkoutVodFilterInteractor.getEquipmentFilterOptions()
            VideoWorkoutContentType.CLUB_VIDEO -> presenter.videoWorkoutClubFilterInteractor.getEquipmentFilterOptions()
        }

        presenter.equipmentFilterSetup = EquipmentFilterSetup(
            selectionType = EquipmentFilterSetup.SelectionType.MULTIPLE,
            equipmentList = filterOptions,
        )
    }
}

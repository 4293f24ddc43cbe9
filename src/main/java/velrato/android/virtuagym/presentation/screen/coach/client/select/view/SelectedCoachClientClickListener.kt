/*
 * Handles taps on a client in the selected strip. It deselects the client in the interactor,
 * removes it from the strip and updates the strip's visibility. It then unchecks the matching row
 * in the displayed list so both lists agree.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.view

import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist.SelectedCoachClientAdapter

class SelectedCoachClientClickListener(private val activity: SelectCoachClientActivity) : SelectedCoachClientAdapter.OnClickListener {
    override fun onItemClick(item: CoachClientListItem) {
        with(activity.presenter) {
            coachClientSelectInteractor.deselect(item)
            view.removeSelectedClient(item)
            view.setSelectedClientListVisible(coachClientSelectInteractor.hasSelection())

            // Rows are matched by clientId. If no displayed row has that client, the index stays
            // -1 when passed to refreshClientItem.
            var selectedIndex = -1
            displayedList.forEachIndexed { i, displayedItem ->
                if (displayedItem.clientId == item.clientId) {
                    displayedItem.isChecked = false
                    selectedIndex = i
                }
            }
            view.refreshClientItem(selectedIndex)
        }
    }
}

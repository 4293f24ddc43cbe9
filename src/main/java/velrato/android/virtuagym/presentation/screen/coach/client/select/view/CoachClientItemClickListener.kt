/*
 * Responds to taps on client rows by selecting or deselecting the tapped client. It does this
 * through the presenter's selection interactor and view. It then updates the selected strip's
 * visibility from the resulting selection.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.view

import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem
import velrato.android.virtuagym.presentation.adapter.clientlist.view.CoachClientListAdapter

class CoachClientItemClickListener(private val activity: SelectCoachClientActivity) : CoachClientListAdapter.ItemClickListener {

    override fun onItemClick(item: CoachClientListItem) {
        with(activity.presenter) {
            if (item.isChecked) {
                if (coachClientSelectInteractor.select(item)) {
                    view.addSelectedClient(item)
                    view.scrollToEnd()
                } else {
                    // The isChecked branch asks the interactor to select the client. When select
                    // returns false, the view shows a max-selection message built with the fixed
                    // number 10.
                    view.showMaxClientsSelected(10)
                    // The refused item is unchecked again and its row redrawn, so the list stops
                    // showing a tick for a client that was never selected. The row is located in
                    // displayedList by equality.
                    item.isChecked = false
                    val selectedIndex = displayedList.indexOf(item)
                    view.refreshClientItem(selectedIndex)
                }
            } else {
                coachClientSelectInteractor.deselect(item)
                view.removeSelectedClient(item)
            }

            // Runs after either branch, so adding the first client opens the strip and removing
            // the last one closes it.
            view.setSelectedClientListVisible(coachClientSelectInteractor.hasSelection())
        }
    }

    override fun onItemLongClick(item: CoachClientListItem) {
        // Do nothing
    }
}

package velrato.android.virtuagym.presentation.screen.coach.client.select.model

import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem

import javax.inject.Inject

class CoachClientSelectInteractor @Inject constructor() {

    var selectedItems: Set<CoachClientListItem> = linkedSetOf()

    fun hasSelection(): Boolean = selectedItems.isNotEmpty()

    fun deselect(item: CoachClientListItem) {
        // Clear the check state of the item as well
        item.isChecked = false
        // Matches by clubMemberId rather than equality, so a different instance of the same client
        // is also removed; insertion order is kept.
        selectedItems = selectedItems.asSequence()
            .filterNot { it.clubMemberId == item.clubMemberId }.toCollection(linkedSetOf())
    }

    /**
     * Adds the item unless MAX_SELECTED_CLIENTS are already selected; false means it was refused.
     */
    fun select(item: CoachClientListItem): Boolean {
        if (selectedItems.size >= MAX_SELECTED_CLIENTS) {
            return false
        }
        selectedItems = selectedItems + item
        return true
    }

    companion object {
        const val MAX_SELECTED_CLIENTS = 10
    }
}

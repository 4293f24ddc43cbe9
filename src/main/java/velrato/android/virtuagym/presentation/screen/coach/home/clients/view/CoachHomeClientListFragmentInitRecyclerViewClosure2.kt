/*
 * Handles taps on client list items by saving the tapped client, unless the club has a client
 * limit and the limit is reached. In that case the tapped item is updated with the membership's
 * maximum instead of being saved.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.clients.view

import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem
import velrato.android.virtuagym.presentation.adapter.clientlist.view.CoachClientListAdapter

class CoachHomeClientListFragmentInitRecyclerViewClosure2(val fragment: CoachHomeClientListFragment) : CoachClientListAdapter.ItemClickListener {

    override fun onItemClick(item: CoachClientListItem) {
        val presenter = fragment.presenter
        // Without a client limit the limit check is skipped, so every tap saves the client.
        if (!presenter.clubFeatures.hasClientLimit()) {
            presenter.saveClient(item.coachClient)
        } else {
            val coachClient = item.coachClient
            if (presenter.isClientLimitReached()) {
                presenter.view.updateClientItem(coachClient, presenter.coachMembership.maxClients)
            } else {
                presenter.saveClient(coachClient)
            }
        }
    }

    /**
     * Long clicks are ignored on this list.
     */
    override fun onItemLongClick(item: CoachClientListItem) {/* Do nothing */
    }
}

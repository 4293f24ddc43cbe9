/*
 * Opens a new ClubFinderSearchDialog on each click, passing the current filter list in its
 * arguments under selected_service_positions.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.fab

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchDialog

/** Opens the club search dialog with the service filters selected so far. */
class ClubFinderFabClickListener(private val serviceFilters: ArrayList<String>) : View.OnClickListener {

    override fun onClick(view: View) {
        val dialog = ClubFinderSearchDialog()
        dialog.arguments = Bundle().apply { putStringArrayList("selected_service_positions", serviceFilters) }
        // The cast needs the clicked view's context to be a FragmentActivity; any other context
        // throws ClassCastException.
        dialog.show((view.context as FragmentActivity).supportFragmentManager, "club_finder_search")
    }
}

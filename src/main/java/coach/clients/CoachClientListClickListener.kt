/*
 * Handles the coach client list's add-client buttons by action code. Code 0 is the extended add
 * button, 1 and 2 are FAB menu items for adding a client directly or from contacts, and any other
 * code shows the upgrade dialog.
 */
package coach.clients

import android.view.View
import velrato.android.common.presentation.widget.fab.BrandAwareFabMenu
import velrato.android.virtuagym.presentation.screen.coach.home.clients.view.CoachHomeClientListFragment
import velrato.android.virtuagym.pro.lasalle45.R

class CoachClientListClickListener(
    private val fragment: CoachHomeClientListFragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> fragment.presenter.onExtendedAddClientClicked()

            1 -> {
                fragment.presenter.onFabItemAddClientClicked()
                // Once a menu item is handled the FAB menu is collapsed, and view!! requires the
                // fragment's view to exist when the click arrives.
                fragment.view!!.findViewById<BrandAwareFabMenu>(R.id.fab_collapsed).collapse(true)
            }

            2 -> {
                fragment.presenter.onFabItemAddClientFromContactsClicked()
                fragment.view!!.findViewById<BrandAwareFabMenu>(R.id.fab_collapsed).collapse(true)
            }

            else -> fragment.showUpgradeDialog()
        }
    }
}

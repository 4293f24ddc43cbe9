/*
 * Handles clicks on the pro features screen: action 0 closes the view through the activity's
 * presenter, and any other value opens the purchase dialog.
 */
package pro.features.click

import android.view.View
import velrato.android.common.presentation.screen.pro.features.view.ProFeaturesActivity

class ProFeaturesClickListener(private val activity: ProFeaturesActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (action == 0) {
            activity.presenter.view.finish()
        } else {
            activity.presenter.view.showPurchaseDialog()
        }
    }
}

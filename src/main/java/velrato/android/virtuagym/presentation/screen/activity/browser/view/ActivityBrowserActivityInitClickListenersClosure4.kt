/*
 * Forwards a tap to the presenter's onEquipmentFilterClicked; the tapped view is not used.
 */
package velrato.android.virtuagym.presentation.screen.activity.browser.view

import android.view.View

internal class ActivityBrowserActivityInitClickListenersClosure4(val activity: ActivityBrowserActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.presenter.onEquipmentFilterClicked()
    }
}

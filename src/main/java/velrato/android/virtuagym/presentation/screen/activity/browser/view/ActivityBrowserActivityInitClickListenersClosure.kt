/*
 * Runs on a tap, checking the flow config in order: a required but missing target shows no
 * results, a return flow clears the equipment filter, otherwise the presenter submits the
 * selection.
 */
package velrato.android.virtuagym.presentation.screen.activity.browser.view

import android.view.View

/**
 * Picks the click action from the flow config of the browser view.
 */
internal class ActivityBrowserActivityInitClickListenersClosure(val activity: ActivityBrowserActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val presenter = activity.presenter
        val viewToBeB = presenter.view
        val flowConfig = viewToBeB.flowConfig
        if (flowConfig.isTargetRequired && flowConfig.target == null) {
            viewToBeB.showNoResults()
        } else if (flowConfig.isReturnFlow) {
            viewToBeB.clearEquipmentFilter()
        } else {
            presenter.submitSelection()
        }
    }
}

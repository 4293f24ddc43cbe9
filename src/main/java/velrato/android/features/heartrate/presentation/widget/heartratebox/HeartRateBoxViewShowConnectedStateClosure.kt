/*
 * Adapts a no-argument action into a (View) -> Unit callback that ignores the view it receives and
 * just runs the action.
 */
package velrato.android.features.heartrate.presentation.widget.heartratebox

import android.view.View

internal class HeartRateBoxViewShowConnectedStateClosure(val action: () -> Unit) : (View) -> Unit {
    override fun invoke(view: View) {
        action()
    }
}

/*
 * Click handler that ignores the clicked view and opens developer settings through the presenter's
 * navigator.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.view

import android.view.View

internal class CmaAccessActivityInitClickListenersClosure4(private val activity: CmaAccessActivity) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        activity.presenter.navigator.openDevSettings()
    }
}

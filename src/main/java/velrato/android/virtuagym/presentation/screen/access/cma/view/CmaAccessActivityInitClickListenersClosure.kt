/*
 * Click handler that ignores the clicked view and asks the activity's presenter to log in.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.view

import android.view.View

internal class CmaAccessActivityInitClickListenersClosure(private val activity: CmaAccessActivity) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        activity.presenter.login()
    }
}

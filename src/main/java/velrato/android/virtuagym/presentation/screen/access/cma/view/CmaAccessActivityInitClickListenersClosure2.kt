/*
 * Click handler that ignores the clicked view and asks the activity's presenter to register.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.view

import android.view.View

internal class CmaAccessActivityInitClickListenersClosure2(private val activity: CmaAccessActivity) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        activity.presenter.register()
    }
}

/*
 * Click handler that shows forgot-password info when the presenter's view has it, and otherwise
 * opens password reset through the presenter's navigator.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.view

import android.view.View

internal class CmaAccessActivityInitClickListenersClosure3(private val activity: CmaAccessActivity) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        with(activity.presenter) {
            // the presenter's own view, not the clicked one
            if (this.view.hasForgotPasswordInfo) {
                this.view.showForgotPasswordInfo()
            } else {
                // Reached only when the presenter's view reports no forgot-password info.
                navigator.openPasswordReset()
            }
        }
    }
}

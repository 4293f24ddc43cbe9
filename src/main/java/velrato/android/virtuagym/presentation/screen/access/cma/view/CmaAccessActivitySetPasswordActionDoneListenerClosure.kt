/*
 * Done-action callback that registers when the presenter's isRegistering flag is set and logs in
 * otherwise.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.view

internal class CmaAccessActivitySetPasswordActionDoneListenerClosure(private val activity: CmaAccessActivity) : Function0<Unit> {
    override operator fun invoke() {
        with(activity.presenter) {
            if (isRegistering) register() else login()
        }
    }
}

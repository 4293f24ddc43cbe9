/*
 * Adapts a no-argument callback into a Runnable, so it can be handed to any API that accepts one,
 * keeping an action id alongside it.
 */
package velrato.android.virtuagym.presentation.screen.training.onboarding.view

internal class OnboardingActionRunnable(private val callback: () -> Unit, private val action: Int) : Runnable {

    override fun run() {
        // Every action id runs the given callback
        when (action) {
            0 -> callback()
            1 -> callback()
            else -> callback()
        }
    }
}

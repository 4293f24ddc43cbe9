/*
 * Wraps a function value in a class, and invoking it calls that function.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.main.view

internal class CoachOnboardingActivityRunFunctionDelayedClosure(private val function: () -> Unit) : () -> Unit {
    override fun invoke() = function()
}

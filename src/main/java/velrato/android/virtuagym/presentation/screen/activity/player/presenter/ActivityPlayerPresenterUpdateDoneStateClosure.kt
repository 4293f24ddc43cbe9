/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.presenter

internal object ActivityPlayerPresenterUpdateDoneStateClosure : () -> Unit {
    override fun invoke() = Unit
}

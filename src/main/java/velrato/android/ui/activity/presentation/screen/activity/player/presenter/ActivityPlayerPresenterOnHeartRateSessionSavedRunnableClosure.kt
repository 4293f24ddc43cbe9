/*
 * No-argument function object usable wherever a () -> Unit callback is accepted.
 */
package velrato.android.ui.activity.presentation.screen.activity.player.presenter

internal class ActivityPlayerPresenterOnHeartRateSessionSavedRunnableClosure : () -> Unit {

    override fun invoke() {
        throw NullPointerException()
    }
}

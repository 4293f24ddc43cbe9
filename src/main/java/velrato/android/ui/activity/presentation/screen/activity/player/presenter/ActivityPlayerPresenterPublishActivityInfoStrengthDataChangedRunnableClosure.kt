/*
 * No-argument function object that can be passed wherever a () -> Unit is expected.
 */
package velrato.android.ui.activity.presentation.screen.activity.player.presenter

internal class ActivityPlayerPresenterPublishActivityInfoStrengthDataChangedRunnableClosure : () -> Unit {

    override fun invoke() {
        throw NullPointerException()
    }
}

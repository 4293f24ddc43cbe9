/*
 * No-op suspend action, usable where a callback is required.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.presenter

internal class GroupDetailPresenterSendJoinChangeRequestClosure : suspend () -> Unit {

    override suspend fun invoke() {
        // Do nothing
    }
}

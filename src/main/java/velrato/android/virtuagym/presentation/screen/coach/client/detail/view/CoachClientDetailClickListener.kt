/*
 * One click listener type serves two client detail actions, chosen by actionId: 0 opens client
 * editing, and any other id opens the client's user profile. Both paths check network connectivity
 * first and show a network error instead when offline.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.view

import android.view.View
import velrato.android.common.domain.model.memberpermission.MemberPermissionsOption

class CoachClientDetailClickListener(
    private val activity: CoachClientDetailActivity,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        when (actionId) {
            0 -> with(activity.presenter) {
                // Without the EDIT_MEMBER permission the click is ignored and no message is shown.
                if (!memberPermissionsRepository.hasPermission(MemberPermissionsOption.EDIT_MEMBER)) return@with
                if (networkDetector.isConnected()) view.showEditClient() else view.showNetworkError()
            }
            else -> with(activity.presenter) {
                // A null userId counts as 0, so clients with no linked user do nothing on click;
                // this check also keeps the !! below from throwing.
                if ((coachClient.userId ?: 0L) == 0L) return@with
                if (networkDetector.isConnected()) {
                    navigator.openUserProfile(coachClient.userId!!.toInt())
                } else {
                    view.showNetworkError()
                }
            }
        }
    }
}

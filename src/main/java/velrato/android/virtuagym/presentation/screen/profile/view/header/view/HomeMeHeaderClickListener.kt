/*
 * Turns a tap on the home header into one of two actions, picked by the mode fixed at
 * construction. Mode 0 emits a signal on the shared profile picker stream, and any other mode
 * opens the notification center with a push-from-right transition.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.header.view

import android.content.Intent
import android.view.View
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.NotificationCenterActivity

class HomeMeHeaderClickListener(val headerView: HomeMeHeaderView, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Read only so that an uninitialized profile picker bus fails here.
                headerView.presenter.profilePickerBus
                // The signal goes out on a static stream, so every subscriber to ProfilePickerBus
                // receives it, not only this header.
                ProfilePickerBus.pickerSignals.onNext(null)
            }
            else -> {
                val navigator = headerView.presenter.navigator
                val intent = Intent(navigator.activity, NotificationCenterActivity::class.java)
                navigator.startActivity(intent, ActivityTransition.PUSH_IN_FROM_RIGHT)
            }
        }
    }

}

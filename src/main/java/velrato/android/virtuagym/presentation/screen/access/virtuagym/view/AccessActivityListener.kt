/*
 * Forwards the access fragment's events. Login and sign-up pass the entered email and password to
 * the activity's presenter. Animation changes fade the club logo out when leaving the initial
 * state and back in on returning to it. Dismissal does nothing.
 */
package velrato.android.virtuagym.presentation.screen.access.virtuagym.view

import android.widget.ImageView
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.virtuagym.presentation.widget.splashscreen.view.AccessFragment
import velrato.android.virtuagym.pro.lasalle45.R

class AccessActivityListener(private val activity: AccessActivity) : AccessFragment.Listener {

    override fun onLogin(email: String, password: String) {
        activity.accessPresenter.loginWithEmail(email, password)
    }

    override fun onSignUp(email: String, password: String) {
        activity.accessPresenter.signUpWithEmail(email, password)
    }

    override fun onAnimationStateChanged(currentState: AccessFragment.AnimationState) {
        val logo = activity.findViewById<ImageView>(R.id.club_logo)
        if (currentState !== AccessFragment.AnimationState.INITIAL) {
            logo.fadeOut()
        } else {
            logo.fadeIn()
        }
    }

    override fun onDismiss() {
        // Noop
    }
}

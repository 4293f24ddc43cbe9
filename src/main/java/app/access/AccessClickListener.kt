/*
 * Handles a button press in an access dialog, choosing by the mode given at construction: mode 0
 * opens a web page for account unlocking through the presenter's navigator, with its URL and title
 * taken from string resources. Any other mode opens password reset instead. Both paths dismiss the
 * dialog once the next screen is started.
 */
package app.access

import android.app.Activity
import android.content.DialogInterface
import velrato.android.common.presentation.screen.webpage.view.WebPageActivity
import velrato.android.virtuagym.presentation.screen.access.virtuagym.view.AccessView
import velrato.android.virtuagym.pro.lasalle45.R

class AccessClickListener(val view: AccessView, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val navigator = view.presenter.navigator
                val activity: Activity = navigator.activity
                val url = navigator.activity.getString(R.string.account_unlock_url)
                val title = navigator.activity.getString(R.string.unlock_account)
                navigator.startActivityForResult(WebPageActivity.createIntent(activity, url, title, false), 19, null)
                dialog.dismiss()
            }
            else -> {
                view.presenter.navigator.openPasswordReset()
                dialog.dismiss()
            }
        }
    }
}

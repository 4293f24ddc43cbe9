/*
 * Runs when the name row is tapped: it shows the activity's edit-name dialog under the tag
 * "editName" and refreshes the subtitles once a new name is confirmed.
 */
package velrato.android.virtuagym.presentation.screen.settings.profile.view

import android.view.View
import velrato.android.common.presentation.widget.userProfile.EditNameDialog

internal class AccountSettingsActivityInitNameClickClosure(private val activity: AccountSettingsActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        with(activity) {
            editNameDialog.show(supportFragmentManager, "editName")
            editNameDialog.listener = object : EditNameDialog.Listener {
                override fun onConfirmed() {
                    updateSubtitles()
                }
            }
        }
    }
}

/*
 * Takes the gender picked in the gender dialog, stores it in the presenter's user details, and
 * then redraws every account subtitle through the presenter's view so the gender row shows it.
 */
package velrato.android.virtuagym.presentation.screen.settings.profile.view

import velrato.android.common.data.Gender
import velrato.android.common.presentation.widget.dialog.gender.GenderDialog

class AccountSettingsActivityInitGenderClickDialogClosure1x1(
        val activity: AccountSettingsActivity) : GenderDialog.GenderSelectedListener {

    override fun onGenderSelected(gender: Gender) {
        val presenter = activity.presenter
        presenter.userDetails.setGender(gender)
        presenter.view.updateSubtitles()
    }
}

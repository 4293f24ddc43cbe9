/*
 * Fragment-hosted alert that tells a coach the client limit is reached and offers an upgrade.
 * onCreateDialog builds and shows the AlertDialog, fills the description, picks the image from the
 * coach membership type and tints both buttons with the injected accent color. The positive button
 * opens the upgrade screen through the Navigator. All three injected fields must be set before the
 * dialog is created, since onCreateDialog reads each of them.
 */
package velrato.android.virtuagym.presentation.widget.dialog.upgradeplan

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.model.club.CoachMembership
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachMembershipInteractor
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class UpgradeMembershipDialog @Inject constructor() : DialogFragment() {

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var accentColor: velrato.android.common.domain.branding.AccentColor
    @Inject lateinit var coachMembershipInteractor: CoachMembershipInteractor

    lateinit var dialogView: AlertDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        val activity = this.activity!!
        val view = activity.layoutInflater.inflate(R.layout.dialog_upgrade_membership, null)

        val builder = AlertDialog.Builder(activity)
            .setView(view)
            .setTitle(R.string.upgrade_membership)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.dialog_button_upgrade, null)

        dialogView = builder.create()
        dialogView.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // AlertDialog installs its content view and buttons only when first shown, so the
        // findViewById and getButton calls below would return null if they ran before this.
        dialogView.show()

        dialogView.findViewById<TextView>(R.id.description).text =
            resources.getString(R.string.warning_limit_clients_reached) + " " +
                resources.getString(R.string.upgrade_to_add_clients)

        // Spaceship image should depend on the membership type
        if (coachMembershipInteractor.getMembershipType() == CoachMembership.Type.GOLD) {
            dialogView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_spaceship_diamond)
        } else {
            dialogView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_spaceship_gold)
        }

        val positiveButton = dialogView.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = dialogView.getButton(AlertDialog.BUTTON_NEGATIVE)

        // Replacing the button's own click listener removes AlertDialog's automatic dismissal for
        // it, so dismiss is called here after navigating; the negative button keeps the default
        // handling and just closes the dialog.
        positiveButton.setOnClickListener {
            navigator.openUpgradeMembership()
            dismiss()
        }
        positiveButton.setTextColor(accentColor.getColor())
        negativeButton.setTextColor(accentColor.getColor())
        return dialogView
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}

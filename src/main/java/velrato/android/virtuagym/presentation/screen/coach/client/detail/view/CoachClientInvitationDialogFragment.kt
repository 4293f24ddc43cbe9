/*
 * Dialog about inviting a client, built by newInstance from the client's gender, name and email,
 * which are passed as fragment arguments. When the view is created, it inflates its layout, uses
 * the name as the title, picks a gender icon, fills in the explanation text, wires both buttons
 * and then shows itself.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import velrato.android.common.data.Gender
import velrato.android.virtuagym.presentation.widget.dialog.fragmentdialog.CustomDialogFragment
import velrato.android.virtuagym.pro.lasalle45.R

class CoachClientInvitationDialogFragment : CustomDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setContentView(View.inflate(context, R.layout.fragment_coach_client_invitation, null))

        // A missing name gives an empty title; arguments!! throws if no arguments were set on the
        // fragment.
        val name = arguments!!.getString(ARGUMENT_CLIENT_NAME) ?: ""

        setTitle(name)

        // When Gender.fromInitial returns null the male icon is used, and every non-male gender
        // gets the female icon.
        when (Gender.fromInitial(arguments!!.getString(ARGUMENT_CLIENT_GENDER)) ?: Gender.MALE) {
            Gender.MALE -> requireView().findViewById<ImageView>(R.id.gender_icon).setImageDrawable(
                resources.getDrawable(R.drawable.ic_gender_profiles_male)
            )
            else -> requireView().findViewById<ImageView>(R.id.gender_icon).setImageDrawable(
                resources.getDrawable(R.drawable.ic_gender_profiles_female)
            )
        }

        val emailAddress = arguments!!.getString(ARGUMENT_CLIENT_EMAIL) ?: ""
        val nameString = arguments!!.getString(ARGUMENT_CLIENT_NAME) ?: ""
        // The explanation format takes the email as its first argument and the name as its second.
        val description = resources.getString(R.string.client_invitation_explanation, emailAddress, nameString)
        requireView().findViewById<TextView>(R.id.description).text = description

        // Both buttons only hide the dialog; no invite is sent from here.
        setNegativeButton(resources.getString(R.string.signuplogin_remindlater)) { hide() }

        setPositiveButton(resources.getString(R.string.send_invite)) { hide() }

        show()
    }

    companion object {
        const val ARGUMENT_CLIENT_EMAIL = "client_email"
        const val ARGUMENT_CLIENT_NAME = "client_name"
        const val ARGUMENT_CLIENT_GENDER = "client_gender"

        fun newInstance(gender: Gender?, name: String, email: String) = CoachClientInvitationDialogFragment().apply {
            arguments = Bundle().apply {
                // The gender is stored as its initial, or as null when no gender is given, and is
                // read back through Gender.fromInitial in onViewCreated.
                putString(ARGUMENT_CLIENT_GENDER, gender?.initial)
                putString(ARGUMENT_CLIENT_NAME, name)
                putString(ARGUMENT_CLIENT_EMAIL, email)
            }
        }
    }
}

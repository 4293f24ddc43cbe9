/*
 * Handles clicks on a medical card. Code 0 opens the medical info editor through the navigator's
 * activity, and any other code dials the emergency contact through the presenter's external action
 * handler.
 */
package app.listeners.medical

import android.content.Intent
import android.view.View
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view.EditMedicalInfoActivity
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view.MedicalCard

// Index 0 opens the medical info editor, any other index dials the stored phone number.
class MedicalCardClickListener(@JvmField val owner: MedicalCard, @JvmField val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (index == 0) {
            val card: MedicalCard = owner
            val navigator = card.presenter.navigator
            // The editor starts from the navigator's own activity, not from the clicked view's
            // context.
            navigator.run {
                activity.startActivity(Intent(activity, EditMedicalInfoActivity::class.java))
            }
        } else {
            val card: MedicalCard = owner
            val medicalInfoPresenter: MedicalInfoPresenter = card.presenter
            // When no emergency contact phone is stored, the click does nothing.
            medicalInfoPresenter.emergencyContactPhoneInfo?.let { phoneInfo ->
                val dialQuestion = medicalInfoPresenter.externalActionHandler
                dialQuestion.dialPhone(phoneInfo.value)
            }
        }
    }
}

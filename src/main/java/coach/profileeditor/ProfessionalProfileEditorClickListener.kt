package coach.profileeditor

import android.view.View
import velrato.android.coaching.domain.model.coachprofile.CoachProfileProduct
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.coach.professionalprofile.view.ProfessionalProfileEditorActivity

/**
 * Dispatches on the action code fixed at construction: 0 shows the image pick dialog, 1 opens the
 * birthday picker, any other value starts a new product.
 */
class ProfessionalProfileEditorClickListener(private val activity: ProfessionalProfileEditorActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> activity.presenter.view.showImagePickDialog()
            1 -> activity.presenter.showBirthdayPicker()
            else -> {
                // Marks the profile as changed before the editor opens, so the new product counts
                // as an unsaved edit.
                activity.presenter.profileDirty = true
                activity.presenter.view.showProductDialog(CoachProfileProduct("", null, VelratoAppBase.prefs.getString("primary_club.currency_sign")))
            }
        }
    }
}

/*
 * Takes the path of an uploaded image, stores it on the presenter and shows it as the profile
 * image.
 */
package velrato.android.virtuagym.presentation.screen.coach.professionalprofile.presenter

class ImagePathHandler(private val presenter: ProfessionalProfileEditorPresenter) : (String) -> Unit {
    override fun invoke(path: String) {
        presenter.profileImagePath = path
        presenter.view.setProfileImage(path)
    }

}

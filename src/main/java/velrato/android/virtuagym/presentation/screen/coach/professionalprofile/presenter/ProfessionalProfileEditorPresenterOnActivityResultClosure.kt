package velrato.android.virtuagym.presentation.screen.coach.professionalprofile.presenter

import android.graphics.Bitmap
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController

/**
 * Handles images returned by the image picker. Each image is resized and uploaded, and the
 * resulting path is stored on the presenter.
 */
class ProfessionalProfileEditorPresenterOnActivityResultClosure(private val presenter: ProfessionalProfileEditorPresenter) : ImagePickerController.Listener {
    override fun onImagePicked(image: Bitmap) {
        presenter.view.showImageProgress()

        // The bitmap is resized with limits of 500 by 500 before upload.
        val resizedImage = presenter.bitmapResizer.resize(image, 500f, 500f)
        val imageUploaderInteractor = presenter.userProfileImageInteractor.imageUploaderInteractor

        // The upload subscription is added to the presenter's subscriptions. Only the success case
        // is handled, so a failed upload never clears the image progress here.
        presenter.subscriptions.add(
                imageUploaderInteractor.uploadImage(resizedImage)
                        .singleIoMain()
                        .subscribeOnSuccess(ImagePathHandler(presenter))
        )
    }

    /**
     * A failed retrieval does nothing. The previous image and path are kept.
     */
    override fun onImagePickFailed() {
    }

}

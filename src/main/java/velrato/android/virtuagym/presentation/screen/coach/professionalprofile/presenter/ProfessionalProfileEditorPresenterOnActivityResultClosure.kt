/*
 * Handles a bitmap chosen in the image picker: it shows image progress, resizes the bitmap with
 * the presenter's resizer and uploads it. A successful upload's path goes to ImagePathHandler; a
 * failure is reported through the presenter's view.
 */
package velrato.android.virtuagym.presentation.screen.coach.professionalprofile.presenter

import android.graphics.Bitmap
import velrato.android.common.extensions.singleIoMain
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController
import velrato.android.virtuagym.pro.lasalle45.R
import rx.functions.Action1

class ProfessionalProfileEditorPresenterOnActivityResultClosure(private val presenter: ProfessionalProfileEditorPresenter) : ImagePickerController.Listener {
    override fun onImagePicked(image: Bitmap) {
        presenter.view.showImageProgress()

        // Passes 500f as both the width and the height bound to the resizer before the upload.
        val resizedImage = presenter.bitmapResizer.resize(image, 500f, 500f)
        val imageUploaderInteractor = presenter.userProfileImageInteractor.imageUploaderInteractor

        // The upload subscription is added to the presenter's subscriptions. A failed upload hides
        // the image progress, puts the previous image back and shows an error.
        presenter.subscriptions.add(
                imageUploaderInteractor.uploadImage(resizedImage)
                        .singleIoMain()
                        .subscribe(ImagePathHandler(presenter), Action1<Throwable> {
                            Logger.logException(it)
                            presenter.view.hideImageProgress()
                            // ImagePathHandler changes profileImagePath only on success, so here
                            // it still holds the previous path.
                            presenter.view.setProfileImage(presenter.profileImagePath)
                            presenter.view.showError(presenter.resourceRetriever.getString(R.string.upload_image_error))
                        })
        )
    }

    /**
     * A failed pick does nothing; no image progress has been shown yet, so there is nothing to
     * undo.
     */
    override fun onImagePickFailed() {
    }

}

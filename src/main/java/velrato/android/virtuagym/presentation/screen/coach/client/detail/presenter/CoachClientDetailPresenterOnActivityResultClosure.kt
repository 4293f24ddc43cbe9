/*
 * Handles the image picker's result for the client detail presenter. A picked bitmap is resized
 * and uploaded through the presenter's interactor, and the outcome is routed to a callback. The
 * subscription joins the presenter's shared set so it can be cleared with the screen's other Rx
 * work.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter

import android.graphics.Bitmap
import rx.functions.Action1
import velrato.android.common.extensions.singleIoMain
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController

/**
 * Uploads a picked picture (at most 500 by 500) as the client's picture and reloads the client.
 */
class CoachClientDetailPresenterOnActivityResultClosure(private val presenter: CoachClientDetailPresenter) : ImagePickerController.Listener {

    override fun onImagePicked(bitmap: Bitmap) {
        presenter.view.showLoader()
        val picture = presenter.bitmapResizer.resize(bitmap, 500f, 500f)
        // Success and error both go to CoachClientDetailCallback, built with this presenter and a
        // different int argument for each.
        presenter.subscriptions.add(presenter.memberPictureInteractor.uploadMemberPicture(picture)
            .singleIoMain()
            .subscribe(CoachClientDetailCallback(presenter, 0), Action1<Throwable> { CoachClientDetailCallback(presenter, 1).call(it) }))
    }

    /**
     * A failed pick does nothing; the loader is shown only once a bitmap arrives.
     */
    override fun onImagePickFailed() {
    }
}

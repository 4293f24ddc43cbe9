package velrato.android.common.presentation.image.uploader

import android.graphics.Bitmap
import velrato.android.activity_core.domain.db.activity.CaseDispatchFunc1
import velrato.android.common.domain.api.image.ImageUploadRequester
import javax.inject.Inject
import rx.Single

class ImageUploaderInteractor @Inject constructor() {

    @Inject
    lateinit var imageUploadRequester: ImageUploadRequester

    fun uploadImage(imageBitmap: Bitmap): Single<String> {
        // The requester's result is passed through CaseDispatchFunc1 with this interactor before
        // callers receive the String.
        return imageUploadRequester.uploadImage(imageBitmap).g(CaseDispatchFunc1(this))
    }
}

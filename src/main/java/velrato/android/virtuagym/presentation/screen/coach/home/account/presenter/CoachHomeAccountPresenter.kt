/*
 * Drives the coach account screen. It logs a screen view only while the account tab is visible,
 * and opens the image picker only when the network is connected. A picked image is resized,
 * uploaded and pushed onto ProfilePickerBus.pickedBitmaps for the other profile views. The upload
 * subscription is kept in subscriptions so the fragment can clear it on pause. The lateinit view
 * must be assigned before any method that reaches it runs.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.account.presenter

import android.content.Intent
import android.graphics.Bitmap
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.image.BitmapResizer
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileImageInteractor
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class CoachHomeAccountPresenter @Inject constructor() : ScreenPresenter(), ImagePickerController.ActivityStarter {

    @Inject
    lateinit var bitmapResizer: BitmapResizer

    @Inject
    lateinit var userProfileImageInteractor: UserProfileImageInteractor

    @Inject
    lateinit var imagePickerController: ImagePickerController

    @Inject
    lateinit var profilePickerBus: ProfilePickerBus

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var networkDetector: NetworkDetector

    /**
     * Assigned by the fragment in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View
    /**
     * Holds the upload and picker-signal subscriptions; the fragment adds to it in onResume and
     * clears it in onPause, which unsubscribes them but leaves the container reusable.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Lets ImagePickerController launch the picker through the view, so the result returns to the
     * fragment's onActivityResult and then back here.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        view.startActivityForResult(intent, requestCode)
    }

    override fun trackScreenView() {
        if (view.isAccountVisible()) {
            analyticsInteractor.logScreen(AnalyticsScreen.COACH_HOME_ACCOUNT)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes that do not belong to the image picker are ignored, so other results pass
        // through untouched.
        if (imagePickerController.isImagePickerRequest(requestCode)) {
            imagePickerController.handleActivityResult(
                requestCode, resultCode, data,
                object : ImagePickerController.Listener {
                    override fun onImagePicked(bitmap: Bitmap) {
                        // Upload a 500x500 version and share it with the other profile views
                        val resizedBitmap = bitmapResizer.resize(bitmap, 500f, 500f)
                        subscriptions.add(
                            userProfileImageInteractor.uploadProfileImage(resizedBitmap)
                                .subscribe({ view.refreshUserProfileCard() }, { view.showUploadImageError() })
                        )
                        // The bitmap is emitted at once, before the upload finishes and regardless
                        // of whether it succeeds.
                        ProfilePickerBus.pickedBitmaps.onNext(resizedBitmap)
                    }

                    override fun onImagePickFailed() {
                        view.showUploadImageError()
                    }
                })
        }
    }

    fun onProfileImageClicked() {
        if (networkDetector.isConnected()) {
            view.showImagePicker()
        } else {
            view.showNetworkError()
        }
    }

    interface View {
        fun isAccountVisible(): Boolean
        fun startActivityForResult(intent: Intent?, requestCode: Int)
        fun refreshUserProfileCard()
        fun showImagePicker()
        fun showUploadImageError()
        fun showNetworkError()
    }
}

/*
 * Sends a text post, with an optional image filename, to the active user's wall, another user's
 * wall or a group through the message API, and then leaves the screen. The View interface supplies
 * input such as the message text, the selected option, the coroutine scope and the new-message
 * flag, and it receives progress, error and preview updates. Set view, targetId and type before
 * calling postMessage. postMessage runs on the view's scope, and every outcome, success or
 * failure, ends in hideProgress.
 */
package velrato.android.virtuagym.presentation.screen.cytalix.presenter

import android.graphics.Bitmap
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.image.ImageUploadRequester
import velrato.android.common.domain.api.message.requestbody.MessagePutRequestBody
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.cytalix.model.MessageInteractor
import velrato.android.virtuagym.presentation.screen.cytalix.view.CytaLixActivity
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class CytaLixPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var imageUploadRequester: ImageUploadRequester

    @Inject
    lateinit var messageInteractor: MessageInteractor

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * This is lateinit, so any method below throws if it runs before the view is assigned.
     */
    lateinit var view: View
    var targetId = 0
    /**
     * Sent in the request body and stays null unless something assigns it before postMessage.
     */
    var filename: String? = null
    var type = CytaLixActivity.Type.OWN_USER
    var message = ""

    /**
     * Progress is hidden but the screen stays open, so the user can send again.
     */
    private fun showSendError(message: String?) {
        Logger.log("Sending post error: " + message)
        view.showSendErrorMessage(message)
        view.hideProgress()
    }

    private fun onPostSent() {
        // This reads the type field, not the local type chosen in postMessage, so a post
        // redirected to the user's own wall still navigates by the field.
        if (view.isNewMessage) {
            when (type) {
                // Both user types open the profile for targetId, not for the active user's id.
                CytaLixActivity.Type.ANOTHER_USER, CytaLixActivity.Type.OWN_USER -> navigator.openUserProfile(targetId)
                CytaLixActivity.Type.GROUP -> navigator.openGroupDetail(targetId)
                else -> {
                }
            }
        } else {
            view.returnResult(type, targetId)
        }

        // This runs after navigation or returnResult on both branches, so the screen always closes
        // after a successful send.
        view.hideProgress()
        view.finish()
    }

    fun postMessage() {
        view.coroutineScope.launch {
            try {
                // The selected option decides whether the post goes to the user's own wall or to the target
                val selectedTypeIndex = view.selectedTypeIndex
                // && binds before ||. With type GROUP, index 1 gives OWN_USER and index 0 keeps
                // GROUP. With type OWN_USER, index 0 gives OWN_USER and any other index keeps the
                // field's OWN_USER.
                val type = if (selectedTypeIndex == 0 && !isTargetingOthers || selectedTypeIndex == 1 && isTargetingOthers) CytaLixActivity.Type.OWN_USER else type
                val response = when (type) {
                    CytaLixActivity.Type.OWN_USER, CytaLixActivity.Type.ANOTHER_USER -> messageInteractor.apiClient
                            .messageApi
                            .postMessageToUser(MessagePutRequestBody(view.messageText, filename), if (type == CytaLixActivity.Type.OWN_USER) userDetails.activeUserId.toLong() else targetId.toLong())
                    // Group posts send the group id as targetId together with prefsUserId.
                    CytaLixActivity.Type.GROUP -> messageInteractor.apiClient
                            .messageApi
                            .postMessageToGroup(MessagePutRequestBody(view.messageText, filename), targetId.toLong(), userDetails.prefsUserId)
                }

                if (response.isSuccessful) {
                    onPostSent()
                } else {
                    // A non-successful response passes the response's own message text to the
                    // error display.
                    showSendError(response.message())
                }

            } catch (e: Throwable) {
                // Any throwable, including network failures, shows one fixed localized string
                // instead of the exception text.
                showSendError(resourceRetriever.getString(R.string.social_sending_post_error))
            }
        }
    }

    /**
     * True for ANOTHER_USER and GROUP, and false only for OWN_USER.
     */
    val isTargetingOthers: Boolean
        get() = type == CytaLixActivity.Type.ANOTHER_USER || type == CytaLixActivity.Type.GROUP

    fun showMessageText() {
        // The stored message text is shown through showGroupPreview, and the image picker is shown
        // as well.
        view.showGroupPreview(message)
        view.showImagePicker()
    }

    fun showPostInfo() {
        // Own-user posts get no preview, and the image picker stays.
        if (type != CytaLixActivity.Type.OWN_USER) {
            view.showPreview(message)
            view.hideImagePicker()
        }
    }

    interface View {

        val hint: String

        val messageText: String

        val coroutineScope: CoroutineScope

        val selectedTypeIndex: Int

        val targetId: Int

        val isNewMessage: Boolean

        val imageBitmap: Bitmap?

        val type: CytaLixActivity.Type

        fun showGroupPreview(groupname: String)

        fun showTargetName(targetName: String)

        fun showSendErrorMessage(message: String?)

        fun showUploadError()

        fun removeImage()

        fun openCamera()

        fun hideKeyboard()

        fun showPreview(message: String)

        fun hideProgress()

        fun openGallery()

        fun showImagePicker()

        fun showProgress()

        fun hideImagePicker()

        fun showTargetSpinner()

        fun returnResult(type: CytaLixActivity.Type, targetId: Int)

        fun resetImagePreview()

        fun showImagePreview(bitmap: Bitmap)

        fun finish()
    }
}

package velrato.android.virtuagym.presentation.screen.cytalix.presenter

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.logging.Logger
import org.json.JSONException
import org.json.JSONObject
import rx.functions.Action1

/**
 * This is used as an Rx callback. Mode 0 expects an ApiResponse and any other mode expects a
 * Throwable. The cast throws if the value has a different type.
 */
class ImageUploadCallback(
        private val presenter: CytaLixPresenter,
        private val mode: Int)
    : Action1<Any> {

    companion object {
        private val MODE_SUCCESS = 0
    }

    // Mode 0 handles the uploaded image response, any other mode handles an upload failure
    override fun call(value: Any) {
        when (mode) {

            MODE_SUCCESS -> {

                val response = value as ApiResponse
                try {
                    // Reading the body asserts it is non-null. The stored filename is attached to
                    // the post, and postMessage runs only after it is set.
                    presenter.filename = JSONObject(response.body!!).getJSONObject("result").getString("filename")
                    presenter.postMessage()

                } catch (e: JSONException) {
                    Logger.error(e)
                    presenter.view.showUploadError()
                    presenter.view.hideProgress()
                }

            }
            else -> {

                val throwable = value as Throwable
                Logger.error(throwable)
                presenter.view.showUploadError()
                presenter.view.hideProgress()
            }
        }
    }
}

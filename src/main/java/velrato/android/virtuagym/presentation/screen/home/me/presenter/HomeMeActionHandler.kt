/*
 * Routes one Rx callback value to HomeMePresenter's view. The type fixed at construction decides
 * how: an upload result, an upload failure, or a picker signal.
 */
package velrato.android.virtuagym.presentation.screen.home.me.presenter

import velrato.android.logging.Logger
import rx.functions.Action1

class HomeMeActionHandler(private val presenter: HomeMePresenter, private val type: Int) : Action1<Any> {

    override fun call(it: Any?) {
        when(type) {
            SUCCESS -> {
                presenter.view.refreshHeader()

                // SUCCESS expects a Boolean. If it is false, the header is refreshed and the
                // upload error is still shown.
                if (!(it as Boolean)) {
                    presenter.view.showUploadError()
                }
            }
            ERROR -> {
                it as Throwable
                Logger.error(it)
                presenter.view.refreshHeader()
                presenter.view.showUploadError()
            }
            else -> {
                presenter.view.showImagePickOptions()
            }
        }

    }

    companion object {
        const val SUCCESS = 0
        const val ERROR = 1
        const val PICK_OPTIONS = 2
    }
}

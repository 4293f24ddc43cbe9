package velrato.android.virtuagym.presentation.screen.coach.client.account.presenter

import velrato.android.common.data.api.errorhandling.HttpError
import rx.functions.Action1

class ViewRefreshAction(val presenter: CoachClientAccountPresenter,
                        val type: Int) : Action1<Any?> {
    /**
     * Both branches refresh the view; the type only decides how the parameter is cast, and the
     * cast value is never used.
     */
    override fun call(param: Any?) {
        when (type) {
            ACTION_SYNC_FINISH -> {
                val result = param as Void?
                presenter.view.refresh()
            }
            else -> {
                // Any type other than ACTION_SYNC_FINISH casts the parameter to HttpError, so a
                // parameter of another type throws here.
                val error = param as HttpError?
                presenter.view.refresh()
            }
        }
    }

    companion object {
        const val ACTION_SYNC_FINISH = 0
    }
}

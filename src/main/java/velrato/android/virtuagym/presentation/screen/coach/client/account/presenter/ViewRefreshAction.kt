package velrato.android.virtuagym.presentation.screen.coach.client.account.presenter

import rx.functions.Action1

class ViewRefreshAction(val presenter: CoachClientAccountPresenter,
                        val type: Int) : Action1<Any?> {
    /**
     * Both branches refresh the view; the parameter is not used.
     */
    override fun call(param: Any?) {
        when (type) {
            ACTION_SYNC_FINISH -> {
                presenter.view.refresh()
            }
            else -> {
                presenter.view.refresh()
            }
        }
    }

    companion object {
        const val ACTION_SYNC_FINISH = 0
    }
}

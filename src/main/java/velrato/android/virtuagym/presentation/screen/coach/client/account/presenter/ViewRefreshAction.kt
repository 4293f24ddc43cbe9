/*
 * An Rx callback that, whenever invoked, makes a CoachClientAccountPresenter's view stop
 * refreshing. The presenter's view must be set before call runs.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.account.presenter

import rx.functions.Action1

class ViewRefreshAction(val presenter: CoachClientAccountPresenter,
                        val type: Int) : Action1<Any?> {
    /**
     * Both branches stop the refresh spinner; the parameter is not used.
     */
    override fun call(param: Any?) {
        when (type) {
            ACTION_SYNC_FINISH -> {
                presenter.view.hideRefreshing()
            }
            else -> {
                presenter.view.hideRefreshing()
            }
        }
    }

    companion object {
        /**
         * This is the only named type value; any other integer falls into the else branch.
         */
        const val ACTION_SYNC_FINISH = 0
    }
}

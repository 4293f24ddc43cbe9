package app.connection.ui

import velrato.android.virtuagym.presentation.screen.connectionoverview.base.presenter.ConnectionOverviewPresenter

import rx.functions.Action1

class ConnectionOverviewRefreshAction : Action1<Any> {

    val mode: Int
    val presenter: ConnectionOverviewPresenter

    constructor(presenter: ConnectionOverviewPresenter, mode: Int) {
        this.mode = mode
        this.presenter = presenter
    }

    /**
     * The emitted value and the mode are both ignored; every emission refreshes the items.
     */
    override fun call(t: Any?) {
        presenter.updateItems()
    }
}

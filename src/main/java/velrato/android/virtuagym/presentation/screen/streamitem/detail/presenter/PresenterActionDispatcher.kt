/*
 * Adapts Rx callbacks for the detail presenter. Each instance is bound to one type code when it is
 * built, casts the incoming value to what that code expects, and acts on the presenter, its view
 * or its navigator.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.presenter

import velrato.android.common.presentation.adapter.ListItem
import rx.functions.Action1

class PresenterActionDispatcher(private val presenter: StreamItemDetailPresenter, private val type: Int) : Action1<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun call(o: Any?) {
        // Codes 4 and 1 share the TYPE_LOAD_FAILED and TYPE_NAVIGATE_TO_PROFILE branches. Every
        // other code, TYPE_SEND_COMMENT_FAILED (5) included, falls to the send-error branch.
        when (type) {
            TYPE_SHOW_COMMENTS -> {
                val items = o as List<ListItem>
                presenter.loadComments()
                presenter.view.showComments(items.toList())
            }

            TYPE_LOAD_FAILED, 4 -> {
                presenter.loadComments()
                presenter.view.showLoadError()
            }

            TYPE_NAVIGATE_TO_PROFILE, 1 -> {
                val profileId = o as Int
                presenter.navigator.openUserProfile(profileId)
            }

            else -> {
                presenter.view.hideSendProgress()
                presenter.view.showSendError()
            }
        }
    }

    companion object {

        // Types
        val TYPE_NAVIGATE_TO_PROFILE = 0
        val TYPE_SHOW_COMMENTS = 2
        val TYPE_LOAD_FAILED = 3
        val TYPE_SEND_COMMENT_FAILED = 5
    }
}

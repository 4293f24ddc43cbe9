/*
 * Drives the stream item detail screen. attachView must run first, because every later call reads
 * the lateinit view. It preloads the item, then loads it by entity id, and a dispatcher shows
 * those items and starts loadComments. The detail result either finishes the screen with the first
 * item or shows the comments and sets the comment input. A sent comment reloads the detail and
 * schedules a delayed view callback through DelayedViewRefresher.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.presenter

import android.os.Handler
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.streamitem.detail.StreamItemDetailBus
import velrato.android.virtuagym.presentation.screen.streamitem.detail.model.CommentItemLikeInteractor
import velrato.android.virtuagym.presentation.screen.streamitem.detail.model.SendCommentInteractor
import velrato.android.virtuagym.presentation.screen.streamitem.detail.model.StreamItemDetailRetrieveInteractor
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import javax.inject.Inject
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class StreamItemDetailPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var retrieveInteractor: StreamItemDetailRetrieveInteractor
    @Inject
    lateinit var bus: StreamItemDetailBus
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var sendCommentInteractor: SendCommentInteractor
    @Inject
    lateinit var commentItemLikeInteractor: CommentItemLikeInteractor
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var blockUserInteractor: BlockUserInteractor

    /**
     * Reading this before attachView throws UninitializedPropertyAccessException.
     */
    lateinit var view: View
    /**
     * Replaced by each detail result so that showFirstItem can read the latest list.
     */
    var streamItems: List<ListItem> = ArrayList()
    /**
     * While false, the author block check is skipped and the comments are always shown.
     */
    var blockUserFilterEnabled: Boolean = false

    /**
     * Collects every subscription started by attachView, loadComments and sendComment.
     */
    val subscriptions = CompositeSubscription()

    fun attachView(view: View) {
        this.view = view

        retrieveInteractor.preloadStreamItem(view.streamItem)

        val dispatcher = PresenterActionDispatcher(this, PresenterActionDispatcher.TYPE_SHOW_COMMENTS)

        val updateId = view.entityId

        // The TYPE_SHOW_COMMENTS dispatcher shows this list and then calls loadComments, so one
        // attach leads to two loads.
        val subscription = retrieveInteractor.loadStreamItem(updateId)
                .subscribe(dispatcher, OnError())
        subscriptions.add(subscription)
    }

    fun loadComments() {
        val subscription = retrieveInteractor.loadDetail(view.entityType, view.entityId)
                .subscribe(OnResultLoaded(), OnError())
        subscriptions.add(subscription)
    }

    inner class OnResultLoaded : Action1<Any> {
        override fun call(o: Any) {
            val result: StreamItemDetailRetrieveInteractor.Result = o as StreamItemDetailRetrieveInteractor.Result
            // Stored before the block check, because showFirstItem reads it.
            streamItems = result.listItems

            val socialUpdate = result.socialUpdate
            // A blocked author makes the screen finish with the first item instead of showing
            // comments.
            val showBlockedItem = if (blockUserFilterEnabled) {
                blockUserInteractor.isBlocked(socialUpdate.userId.toInt())
            } else false

            if (showBlockedItem) {
                showFirstItem()
            } else {
                view.showComments(result.listItems)

                // The comment input is hidden only when the update is flagged as blocked and its
                // profile is not in the interactor's own block list.
                val showBlockedState = socialUpdate.errorMessage != null && !retrieveInteractor.blockUserInteractor.isBlocked(socialUpdate.userId.toInt())
                if (showBlockedState) {
                    view.hideCommentInput()
                } else {
                    view.showCommentInput()
                }

                view.hideLoading()
            }
        }
    }

    /**
     * Shows the first loaded item, or none when nothing was loaded.
     */
    fun showFirstItem() {
        // An empty list finishes with null. Otherwise the first item must be a StreamItem, or the
        // cast throws.
        if (streamItems.isNotEmpty()) {
            view.finishWithStreamItem(streamItems.first() as StreamItem)
        } else {
            view.finishWithStreamItem(null)
        }
    }

    fun sendComment() {
        val text = view.commentText
        // Empty text does nothing, so no progress is shown.
        if (text.isNotEmpty()) {
            view.showSendProgress()
            val dispatcher = PresenterActionDispatcher(this, PresenterActionDispatcher.TYPE_SEND_COMMENT_FAILED)
            val subscription = sendCommentInteractor.sendComment(view.entityType, view.entityId, text)
                    .subscribe(OnCommentSendSuccessful(), Action1<Throwable> { dispatcher.call(it) })
            subscriptions.add(subscription)
        }
    }

    inner class OnCommentSendSuccessful : Action1<Any> {
        override fun call(o: Any) {
            val apiResponse = o as ApiResponse
            // Progress is hidden before the check, so a rejected response leaves only the error
            // shown.
            view.hideSendProgress()
            if (apiResponse.isSuccessful) {
                loadComments()
                view.onCommentSent()
                view.clearCommentInput()
                // Handler() binds to the calling thread's Looper, and the callback runs there 500
                // ms later.
                Handler().postDelayed(DelayedViewRefresher(this@StreamItemDetailPresenter), 500)
            } else {
                view.showSendError()
            }
        }
    }

    inner class OnError : OnErrorLogException() {
        override fun call(throwable: Throwable) {
            super.call(throwable)
            // Used for both loads, so any failure clears the loading state without showing an
            // error.
            view.hideLoading()
        }
    }

    interface View {

        val streamItem: StreamItem?

        val entityType: StreamItem.Type

        val commentText: String

        val entityId: Int

        fun finishWithStreamItem(streamItem: StreamItem?)

        fun showComments(items: List<ListItem>)

        fun showSendProgress()

        fun hideSendProgress()

        fun showSendError()

        fun showLoadError()

        fun onCommentSent()

        fun onCommentPostedDelayed()

        fun clearCommentInput()

        fun hideLoading()

        fun hideCommentInput()

        fun showCommentInput()
    }
}

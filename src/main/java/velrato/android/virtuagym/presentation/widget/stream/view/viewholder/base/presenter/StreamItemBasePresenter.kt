/*
 * Presents one stream item. attachView stores the view and the item and loads the likers, and the
 * other methods read them afterwards. toggleLike changes the like state locally, sends it through
 * the like interactor, and on success refreshes the likers text, which the likers interactor
 * supplies. Navigation goes through the navigator, and each request subscription is kept in one
 * composite.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.presenter

import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.model.StreamItemLikeInteractor
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.model.StreamItemLikersInteractor
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class StreamItemBasePresenter @Inject constructor() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var likeInteractor: StreamItemLikeInteractor

    @Inject
    lateinit var likersInteractor: StreamItemLikersInteractor

    interface View {
        fun bindStreamItem(streamItem: StreamItem)
        fun bindLikeState(streamItem: StreamItem)
        fun showLikeFailed(streamItem: StreamItem)
        fun showUnlikeFailed(streamItem: StreamItem)
        fun showLikeLoading()
        fun hideLikeLoading()
        fun showLikersCount(count: String)
        fun showLikers(likers: String)
        fun clearLikers()
        fun hideLikersButton()
    }

    /**
     * Both are set by attachView, which must run before any other method, since these fields are
     * read without checks.
     */
    lateinit var view: View
    lateinit var streamItem: StreamItem
    val subscriptions = CompositeSubscription()
    /**
     * Holds the current likers fetch, so a new refresh can drop the old one before it reports.
     */
    private var likersSubscription: Subscription? = null

    fun attachView(view: View, streamItem: StreamItem) {
        this.view = view
        this.streamItem = streamItem
        updateLikersButton()
    }

    /**
     * Applies the like or unlike to the item at once, then sends it; a failed request rolls the
     * item back (in the interactor) and shows the failure.
     */
    fun toggleLike() {
        val socialUpdate = streamItem.socialUpdate
        // Example: an unliked item with 3 likes becomes liked with 4 before the request is sent.
        val liking = !socialUpdate.isLiked
        socialUpdate.isLiked = liking
        if (liking) socialUpdate.likeCount++ else socialUpdate.likeCount--
        if (liking) view.bindLikeState(streamItem) else view.bindStreamItem(streamItem)

        // As in StreamItemActionCallback: showLikeLoading tells of a failed like, hideLikeLoading of
        // a failed unlike.
        val request = if (liking) likeInteractor.like(socialUpdate) else likeInteractor.unlike(socialUpdate)
        subscriptions.add(request.subscribe({ response ->
            if (response.isSuccessful()) {
                updateLikersButton()
            } else if (liking) {
                view.showLikeLoading()
                view.showLikeFailed(streamItem)
            } else {
                view.hideLikeLoading()
                view.showUnlikeFailed(streamItem)
            }
        }, {
            if (liking) view.showLikeLoading() else view.hideLikeLoading()
            if (liking) view.showLikeFailed(streamItem) else view.showUnlikeFailed(streamItem)
        }))
    }

    fun openDetailPage() {
        // The detail page needs the item type and the item's remote id as an Int.
        val type = if (streamItem.socialUpdate.isMessage) StreamItem.Type.MESSAGE else StreamItem.Type.SOCIAL_UPDATE
        navigator.openStreamItemDetail(type, streamItem.socialUpdate.remoteId.toInt())
    }

    fun openUserProfile() {
        // Items that may not open a profile ignore the tap.
        if (streamItem.canOpenProfile) {
            openAuthorProfile()
        }
    }

    /** The likers are listed on the item's detail page. */
    fun openLikersList() {
        openDetailPage()
    }

    fun openAuthorProfile() {
        navigator.openUserProfile(streamItem.socialUpdate.userId.toInt())
    }

    fun updateLikersButton() {
        // Removing the old fetch from the CompositeSubscription also unsubscribes it, so a slower
        // earlier fetch cannot overwrite the newer likers.
        likersSubscription?.let { subscriptions.remove(it) }
        likersSubscription = null
        // Likers are fetched only when likes are enabled, the count is above zero and the item is
        // not blocked. For example, a count of 0 hides the button.
        if (streamItem.likesEnabled && streamItem.socialUpdate.likeCount > 0
            && streamItem.viewType != StreamItem.VIEW_TYPE_BLOCKED) {
            val subscription = likersInteractor.fetchLikers(streamItem).subscribeOnSuccess() { likers ->
                view.clearLikers()
                view.showLikers(likers)
            }
            likersSubscription = subscription
            subscriptions.add(subscription)
        } else {
            view.hideLikersButton()
        }
    }

}

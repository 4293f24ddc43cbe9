package velrato.android.virtuagym.presentation.screen.userlist.presenter

import app.ixretix.ActionDispatcher
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItemMapper
import rx.Single
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

open class UserListPresenter<P : UserListPresenter.View> : ScreenPresenter() {

    open lateinit var view: P

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userListBus: UserListBus

    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    open lateinit var userListItemMapper: UserListItemMapper

    val subscriptions = CompositeSubscription()

    fun attachView(view: P) {
        this.view = view

        // Without a connection no page is requested and the loader stays hidden, so the only state
        // shown is the no-network message.
        if (networkDetector.isConnected()) {
            view.showLoader()
            // Pagination is reset before page 1 loads so that the scroll handler counts again from
            // the first page each time a view is attached.
            this.view.resetPagination()
            loadPage(1)
        } else {
            view.showNoNetwork()
        }
    }

    open fun pause() {
        // Clearing here also drops any page request still running, so a result arriving after
        // pause never reaches the view.
        subscriptions.clear()
    }

    open fun resume() {
        // The click subscription is added on every resume and removed on pause, so clicks only
        // reach the presenter while the screen is in the foreground.
        subscriptions.add(userListBus.subscribeToItemClicks(ActionDispatcher(this)))
        onResumed()
    }

    open fun onResumed() {}

    /**
     * The base implementation returns an empty list, so a subclass that does not override this
     * always ends up in the empty state for page 1.
     */
    open fun createPageSingle(page: Int, pageSize: Int): Single<List<UserListItem>> {
        return Single.just(ArrayList())
    }

    /**
     * Loads the initial page or a paging page, depending on the page parameter.
     */
    fun loadPage(page: Int) {
        val callback = OnSearchPageResult(page)
        val subscription = createPageSingle(page, this.view.pageSize).singleIoMain()
            .onErrorResumeNext(Single.just<List<UserListItem>>(ArrayList()))
            .subscribe(callback, OnSearchPageError(page))
        subscriptions.add(subscription)
    }

    /**
     * Shows the page that displays a "no content" message to the user.
     * Called when page 1 has no results or fails to load.
     */
    open fun showEmptyState() {
        view.hideLoader()
        view.hideList()
        view.showNoContent()
    }

    /**
     * After we've got items for our initial page, call setItems() to
     * set those items onto the recyclerview.
     * If the page number is higher than 1, append to our existing items instead.
     */
    inner class OnSearchPageResult(private val page: Int) : Action1<List<UserListItem>> {

        /**
         * Only page 1 decides between the list and the empty state, while later pages are appended
         * even when they are empty.
         */
        override fun call(listItems: List<UserListItem>) {
            if (page == 1) {
                if (listItems.isEmpty()) {
                    showEmptyState()
                } else {
                    view.hideLoader()
                    view.hideNoContent()
                    view.showList()
                    view.setItems(listItems)
                }
            } else {
                view.appendItems(listItems)
            }
        }
    }

    /**
     * If our initial request fails, show the corresponding page. Else, ignore the error.
     */
    inner class OnSearchPageError(private val page: Int) : Action1<Throwable> {

        override fun call(error: Throwable) {

            // Errors on later pages are ignored, which leaves the items already shown in place.
            if (page == 1) {
                showEmptyState()
            }
        }
    }

    interface View {
        fun showNoNetwork()

        fun setItems(items: List<UserListItem>)

        fun showLoader()

        fun hideList()

        fun showList()

        fun hideNoContent()

        val pageSize: Int

        fun hideLoader()

        fun resetPagination()

        fun appendItems(items: List<UserListItem>)

        fun showNoContent()
    }
}

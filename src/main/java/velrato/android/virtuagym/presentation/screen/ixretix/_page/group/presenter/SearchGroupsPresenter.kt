/*
 * Drives paged group search for the current query. loadPage asks GroupRequester for one page of 30
 * results and sends both the result and any error to SearchGroupsResultAction with the same page
 * number; only the last argument differs. Each request subscription goes into subscriptions, so
 * the fragment can cancel them together.
 */
package velrato.android.virtuagym.presentation.screen.ixretix._page.group.presenter

import app.ixretix.SearchGroupsResultAction
import velrato.android.common.domain.api.group.requester.GroupRequester
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.screen.ixretix.IxreTixBus
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.model.SearchGroupsItem
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class SearchGroupsPresenter @Inject constructor(
) : Presenter() {

    @Inject
    lateinit var groupRequester: GroupRequester

    @Inject
    lateinit var ixreTixBus: IxreTixBus

    /**
     * This is lateinit, so the fragment must assign it before any call that reaches
     * showEmptyState.
     */
    lateinit var view: View

    /**
     * A null query is sent as an empty string, so page 1 is still requested before any query
     * arrives.
     */
    var query: String? = null

    /**
     * This one set holds both page requests and the fragment's bus subscription, so clearing it
     * cancels all of them.
     */
    val subscriptions = CompositeSubscription()

    fun loadPage(page: Int) {
        // The page size of 30 must match the size the fragment gives
        // RecyclerViewPaginationHandler.
        val subscription = groupRequester.searchGroups(query.orEmpty(), page, 30)
            .singleIoMain()
            .subscribe(SearchGroupsResultAction(this, page, 0), rx.functions.Action1<Throwable> { SearchGroupsResultAction(this, page, 1).call(it) })
        subscriptions.add(subscription)
    }

    fun showEmptyState() {
        view.hideList()
        view.showNoContent()
    }

    interface View {
        fun showGroups(items: MutableList<SearchGroupsItem>)
        fun hideList()
        fun showList()
        fun hideNoContent()
        fun resetPagination()
        fun isShowOnlyGroupsAllowedToPost(): Boolean
        fun addGroups(items: List<SearchGroupsItem>)
        fun showNoContent()
    }

}

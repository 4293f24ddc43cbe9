/*
 * Shows group search results in a RecyclerView and answers the presenter's view callbacks.
 * onCreate reads the post-only flag from the arguments and injects the presenter. onViewCreated
 * wires the adapter and a pagination handler, points the presenter at this fragment and loads page
 * 1. While resumed, the fragment listens to the shared query subject through the presenter's
 * subscriptions. On pause it clears that set, which also drops any page request still in flight.
 */
package velrato.android.virtuagym.presentation.screen.ixretix._page.group.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ixretix.ActionDispatcher
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.ixretix.IxreTixBus
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.model.SearchGroupsItem
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.presenter.SearchGroupsPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.fragment_social_search.*
import javax.inject.Inject

class SearchGroupsFragment : Fragment(), SearchGroupsPresenter.View {

    companion object {
        private const val EXTRA_SHOW_ONLY_GROUPS_ALLOWED_TO_POST = "extra_show_only_groups_allowed_to_post"
    }

    @Inject
    lateinit var presenter: SearchGroupsPresenter

    private var showOnlyGroupsAllowedToPost: Boolean = false

    private lateinit var adapter: SearchGroupsItemAdapter
    private lateinit var paginationHandler: RecyclerViewPaginationHandler

    override fun showGroups(items: MutableList<SearchGroupsItem>) {
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun hideList() {
        list.setGone()
    }

    override fun showList() {
        list.setVisible()
    }

    override fun hideNoContent() {
        no_content.setGone()
    }

    override fun resetPagination() {
        paginationHandler.reset()
    }

    override fun isShowOnlyGroupsAllowedToPost(): Boolean = showOnlyGroupsAllowedToPost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws if the fragment was created without arguments; a missing key reads as false.
        showOnlyGroupsAllowedToPost = arguments!!.getBoolean(EXTRA_SHOW_ONLY_GROUPS_ALLOWED_TO_POST)
        // The presenter only exists after injection, so onViewCreated, which runs later, can use
        // it.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_social_search, container, false)
    }

    override fun onPause() {
        super.onPause()
        // clear() unsubscribes everything but leaves the set usable, so onResume can add to it
        // again. Pending page loads are lost, not paused.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        presenter.subscriptions.apply {
            // The subscription is added again on every resume. Being a PublishSubject, it delivers
            // no queries sent while the fragment was paused.
            add(presenter.ixreTixBus.subscribe(IxreTixBus.queryChangedSubject, ActionDispatcher(presenter)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(activity)
        list.layoutManager = layoutManager
        adapter = SearchGroupsItemAdapter()
        list.adapter = adapter

        // The page size of 30 matches the limit in loadPage, so the handler's page numbers line up
        // with the requester's pages.
        paginationHandler = RecyclerViewPaginationHandler(list, layoutManager, 30).apply {
            nextPageListener = object : RecyclerViewPaginationHandler.NextPageListener {
                override fun onNextPage(page: Int) {
                    presenter.loadPage(page)
                }
            }
            handlePagination()
        }
        // The view is set before the first request, so results for page 1 have a target.
        presenter.view = this
        presenter.loadPage(1)
    }

    override fun addGroups(items: List<SearchGroupsItem>) {
        // Example: with 30 rows shown and 30 new items, rows 30 to 59 are reported as inserted.
        // The start index must be taken before addAll.
        val currentItemCount = adapter.items.size
        val nextItemCount = items.size
        // This mutates adapter.items in place, which after showGroups is the very list the
        // presenter passed in.
        adapter.items.addAll(items)
        adapter.notifyItemRangeInserted(currentItemCount, nextItemCount)
    }

    override fun showNoContent() {
        no_content.visibility = View.VISIBLE
        // The message depends on the flag read in onCreate.
        if (showOnlyGroupsAllowedToPost) {
            no_content.setText(R.string.social_group_not_found_post)
        } else {
            no_content.setText(R.string.social_group_not_found)
        }
    }

}

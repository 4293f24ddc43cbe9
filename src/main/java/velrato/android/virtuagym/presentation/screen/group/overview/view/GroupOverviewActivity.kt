/*
 * Screen listing groups. onCreate wires the list, paging and pull-to-refresh to the presenter,
 * then attaches itself as the presenter's view and starts it. The presenter then drives the screen
 * through the GroupOverviewView callbacks below. onDestroy clears the presenter's subscriptions
 * before the activity is torn down.
 */
package velrato.android.virtuagym.presentation.screen.group.overview.view

import android.os.Bundle
import android.util.SparseArray
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_group_overview.*
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.adapter.subheader.SubHeaderItemDelegateAdapter
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.group.overview.model.GroupOverviewItem
import velrato.android.virtuagym.presentation.screen.group.overview.presenter.GroupOverviewPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The groups the user joined, then the other groups of the club, page by page.
 */
class GroupOverviewActivity : BaseActivity(), GroupOverviewPresenter.GroupOverviewView {

    @Inject
    lateinit var presenter: GroupOverviewPresenter

    /**
     * Two row kinds: GroupOverviewItem rows under their VIEW_TYPE 0, and sub-headers under 1.
     */
    private val adapter = object : MultiViewTypeAdapter() {
        override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>().apply {
            put(GroupOverviewItem.VIEW_TYPE, GroupOverviewItemViewHolder.DelegateAdapter())
            put(1, SubHeaderItemDelegateAdapter())
        }
    }

    /**
     * Order matters here. The layout is set before any synthetic view is touched, and injection
     * runs before presenter is read. The view is assigned before initialize so callbacks fired
     * during initialize reach this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_overview)
        Injector.activityComponent(this).inject(this)
        setSupportActionBar(toolbar)
        val layoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        list.adapter = adapter
        // Each next page the handler reports is forwarded as its page number to
        // presenter.loadOtherGroups.
        RecyclerViewPaginationHandler(list, layoutManager, 5).handlePagination(object : RecyclerViewPaginationHandler.NextPageListener {
            override fun onNextPage(page: Int) = presenter.loadOtherGroups(page)
        })
        // A pull-to-refresh only reloads the joined groups from the remote; hideRefreshIndicator
        // stops the spinner.
        swipe_refresh.setOnRefreshListener { presenter.refreshJoinedGroupsFromRemote() }
        presenter.view = this
        presenter.initialize()
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy, so subscriptions stop before the activity's views are
        // torn down.
        presenter.subscriptions.clear()
        super.onDestroy()
    }

    /**
     * Sections are concatenated in the map's iteration order. Their on-screen order therefore
     * depends on the Map implementation the presenter passes.
     */
    override fun showGroups(groups: Map<GroupOverviewPresenter.MapKey, List<ListItem>>) {
        adapter.setItems(groups.values.flatten())
    }

    override fun showList() {
        list.setVisible()
    }

    override fun clearList() {
        adapter.setItems(listOf())
    }

    /**
     * Like hideLoader, this only hides the loader. It does not touch the list or the empty state.
     */
    override fun showContent() {
        loader.setGone()
    }

    override fun hideRefreshIndicator() {
        swipe_refresh.isRefreshing = false
    }

    override fun hideLoader() {
        loader.setGone()
    }

    override fun showLoader() {
        loader.setVisible()
    }

    override fun hideEmptyState() {
        no_content.setGone()
    }

    /**
     * The image goes in the top compound-drawable slot, above the text. Both arguments are
     * resource ids.
     */
    override fun showEmptyState(image: Int, text: Int) {
        no_content.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0)
        no_content.setText(text)
        no_content.setVisible()
    }

    /**
     * The club id is converted with toInt. It is read through the presenter's navigator, so
     * injection must have run.
     */
    override fun getClubId(): Int = presenter.navigator.userDetails.clubId.toInt()
}

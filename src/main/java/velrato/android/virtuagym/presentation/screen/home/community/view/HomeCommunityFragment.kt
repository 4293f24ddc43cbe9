/*
 * Shows the community tab as a single list with pull-to-refresh and paging, and its rows come from
 * the presenter. onCreate injects the presenter and hands it this fragment as its view.
 * onViewCreated then wires the list, the pagination handler and the refresh gesture, starts the
 * presenter and loads the first page. The presenter calls back through setItems and the loading
 * and error methods. The bottom navigation flips tabSelected through refreshView, onHidden and
 * onLoadData, and together with being resumed that flag decides isScreenVisible. updateStreamItem
 * swaps one stream row inside the presenter's own item list and redraws only that position.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_home_community.*
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.community.presenter.HomeCommunityPresenter
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.model.CommunityStreamComposeItem
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.view.CommunityComposeItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.model.CommunityGroupsItem
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.CommunityGroupsItemDelegateAdapter
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.presentation.widget.stream.view.adapter.StreamAdapter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The Community tab of the home screen: joined groups, the compose row and the stream.
 */
class HomeCommunityFragment : Fragment(), HomeCommunityPresenter.HomeCommunityView, BottomNavigationItem.BottomNavItemView {

    @Inject
    lateinit var presenter: HomeCommunityPresenter

    private var tabSelected = false
    private lateinit var paginationHandler: RecyclerViewPaginationHandler

    /**
     * Starts from the stream adapter's delegates and adds the groups row and the compose row. The
     * compose row's key is read from an item built with ALL, so every compose item must report
     * that same view type to reach its delegate.
     */
    val adapter = object : MultiViewTypeAdapter() {
        override val delegateAdapters: SparseArray<ViewTypeDelegateAdapter> = StreamAdapter().delegateAdapters.apply {
            put(CommunityGroupsItem.VIEW_TYPE, CommunityGroupsItemDelegateAdapter())
            put(CommunityStreamComposeItem(SocialUpdateRequester.ContentType.ALL).viewType, CommunityComposeItemDelegateAdapter())
        }
    }

    /**
     * True only while the fragment is resumed and its bottom-navigation tab is the selected one.
     */
    override val isScreenVisible: Boolean
        get() = isResumed && tabSelected

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.fragmentComponent(this).inject(this)
        presenter.view = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_community, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        list.layoutManager = layoutManager
        list.adapter = adapter
        // The handler watches this list and its layout manager, and it passes each next page
        // number it detects to the presenter through the listener below.
        paginationHandler = RecyclerViewPaginationHandler(list, layoutManager, 5)
        paginationHandler.handlePagination(object : RecyclerViewPaginationHandler.NextPageListener {
            override fun onNextPage(page: Int) = presenter.loadNextPage(page)
        })
        swipe_refresh.setOnRefreshListener { reload() }
        presenter.start()
        // The first load runs here, once the list and the refresh view exist, so the tab fills
        // without a pull.
        reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the bus subscription that start() added for this view.
        presenter.subscriptions.clear()
    }

    fun reload() {
        // The isInitialized check keeps a reload that comes before onViewCreated from throwing.
        // Once the handler exists, it is reset together with the presenter's reload.
        if (::paginationHandler.isInitialized) paginationHandler.reset()
        presenter.reload()
        // Every reload, from a pull or from the first view, also starts a sync of the joined
        // groups beside the stream.
        presenter.startJoinedGroupsSync()
    }

    fun updateStreamItem(streamItem: StreamItem) {
        // Matches on the social update's remoteId and skips rows that are not stream items. If
        // nothing matches, nothing changes. The same index is used in presenter.items and as the
        // adapter position, so the two lists must stay in the same order.
        val index = presenter.items.indexOfFirst { it is StreamItem && it.socialUpdate.remoteId == streamItem.socialUpdate.remoteId }
        if (index >= 0) {
            presenter.items[index] = streamItem
            adapter.notifyItemChanged(index)
        }
    }

    override fun setItems(items: List<ListItem>) {
        adapter.setItems(items)
    }

    /**
     * The page number the presenter reports is not used here; paging is driven by the pagination
     * handler.
     */
    override fun setPage(page: Int) = Unit

    override fun showError() {
        no_content.setVisible()
    }

    override fun showLoading() {
        swipe_refresh.isRefreshing = true
    }

    override fun hideLoading() {
        // The safe call matters because loading can end after the view is destroyed, and then the
        // synthetic lookup of swipe_refresh gives null.
        swipe_refresh?.isRefreshing = false
    }

    override fun showContent() {
        no_content.setGone()
    }

    override fun setInAnimation(animationResourceId: Int) = Unit

    override fun setOutAnimation(animationResourceId: Int) = Unit

    /**
     * Makes this fragment's toolbar the activity's action bar before setting the title. When the
     * fragment has no activity, nothing happens.
     */
    override fun setActionbarTitle(title: String) {
        (activity as AppCompatActivity?)?.let {
            it.setSupportActionBar(toolbar)
            it.supportActionBar?.title = title
        }
    }

    /**
     * Called when this tab is selected. Tracking is skipped if the call comes before onCreate has
     * injected the presenter.
     */
    override fun refreshView() {
        tabSelected = true
        if (::presenter.isInitialized) presenter.trackScreenView()
    }

    override fun onHidden() {
        tabSelected = false
    }

    /**
     * Clears the selection just as onHidden does, so isScreenVisible turns false.
     */
    override fun onLoadData() {
        tabSelected = false
    }
}

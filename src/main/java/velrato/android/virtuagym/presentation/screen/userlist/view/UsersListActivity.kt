/*
 * Base screen for lists of users. Subclasses supply the presenter, the title and the empty-state
 * message. This class builds the toolbar, the list, the adapter and pagination, and it implements
 * the presenter's View callbacks by showing or hiding the loader, the list and the no-content
 * view. Scrolling asks the presenter for further pages, and onResume and onPause forward to it so
 * click handling lasts only while the screen is in the foreground. Page 1 is requested by the
 * presenter's attachView, not here.
 */
package velrato.android.virtuagym.presentation.screen.userlist.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import velrato.android.virtuagym.presentation.screen.userlist.presenter.UserListPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_user_search.*

abstract class UsersListActivity : BaseActivity(), UserListPresenter.View {

    lateinit var adapter: UserListItemAdapter
    lateinit var paginationHandler: RecyclerViewPaginationHandler

    // The out projection lets a subclass give a presenter typed to its own View subtype. loadPage,
    // pause and resume do not take that type as a parameter, so they stay callable.
    abstract val presenter: UserListPresenter<out UserListPresenter.View>
    abstract val titleRes: Int
    abstract val noContentMessageRes: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_user_search)

        setSupportActionBar(toolbar)
        // Safe to force here because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.setTitle(titleRes)
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        list.bindElevationOnScroll(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        val linearLayoutManager = LinearLayoutManager(this@UsersListActivity)
        list.layoutManager = linearLayoutManager

        adapter = UserListItemAdapter()
        list.adapter = adapter

        // Uses 30, the same number pageSize returns to the presenter as each request's page size.
        paginationHandler = RecyclerViewPaginationHandler(list, linearLayoutManager, 30)
        paginationHandler.nextPageListener = object : RecyclerViewPaginationHandler.NextPageListener {
            override fun onNextPage(page: Int) {
                // Results for pages after 1 reach appendItems through the presenter's callback, so
                // they extend the list instead of replacing it.
                presenter.loadPage(page)
            }
        }
        paginationHandler.handlePagination()
        list.applyStatusInsets()
    }

    override fun onPause() {
        super.onPause()

        // Clearing the presenter's CompositeSubscription unsubscribes the click handler and any
        // page request still running. As a result, nothing reaches this view while it is paused.
        presenter.pause()
    }

    override fun onResume() {
        super.onResume()

        // Subscribes to item clicks again, since pause dropped that subscription.
        presenter.resume()
    }

    override fun showNoNetwork() {
        no_content.setContentRes(null, R.string.error_no_network_connection)
        no_content.visibility = View.VISIBLE
    }

    override fun setItems(items: List<UserListItem>) {
        // Copies into a new mutable list so later addItems calls never change the caller's list. A
        // full refresh is needed because the whole contents are replaced.
        adapter.items = items.toMutableList()
        adapter.notifyDataSetChanged()
    }

    override fun showLoader() {
        this.loader.setVisible()
    }

    override fun hideList() {
        this.list.setGone()
    }

    override fun appendItems(items: List<UserListItem>) {
        adapter.addItems(items)
    }

    override fun showList() {
        this.list.setVisible()
    }

    override fun hideNoContent() {
        this.no_content.setGone()
    }

    override val pageSize: Int
        get() = 30

    override fun showNoContent() {
        no_content.setContentRes(null, noContentMessageRes)
        no_content.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        loader.setGone()
    }

    override fun resetPagination() {
        // The presenter calls this before loading page 1, so page counting starts over for a new
        // first load.
        paginationHandler.reset()
    }

    override fun finish() {
        super.finish()
        // Must follow super.finish so the exit uses the slide-out-right animation.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }
}

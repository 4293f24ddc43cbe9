/*
 * Shows a group's detail screen as the view half of GroupDetailPresenter. onCreate wires this
 * activity in as the presenter's view, and the presenter then calls back through the View methods,
 * which mostly toggle widgets or forward to the adapter. The presenter's items map gets empty
 * header and message lists at creation, and adapterItems is read back when a returned stream item
 * must be patched. Subscriptions are cleared on pause, and control goes back to the presenter on
 * resume. Pagination asks the presenter for further pages, while the leave-group menu entry and
 * the single action button follow membership state.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import velrato.android.common.extensions.applyNavigationInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkDialog
import velrato.android.common.presentation.widget.fab.BrandAwareFab
import velrato.android.common.presentation.widget.loader.BrandAwareLoader
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.common.presentation.widget.swiperefreshlayout.BrandAwareSwipeRefreshLayout
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.group.detail.presenter.GroupDetailPresenter
import velrato.android.virtuagym.presentation.widget.headerimageview.DimensionRatio
import velrato.android.virtuagym.presentation.widget.headerimageview.HeaderImageViewActivity
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import dialog.dismiss.DialogDismissListener
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class GroupDetailActivity : HeaderImageViewActivity(), GroupDetailPresenter.View {

    @Inject lateinit var presenter: GroupDetailPresenter
    @Inject lateinit var dialogFactory: DialogFactory

    lateinit var adapter: GroupDetailAdapter
    lateinit var paginationHandler: RecyclerViewPaginationHandler
    /**
     * Read by onPrepareOptionsMenu to show or hide the leave-group entry. Only
     * enableLeaveGroupOption and disableLeaveGroupOption set it, and each invalidates the menu so
     * the new value is applied.
     */
    private var leaveGroupVisible = false

    companion object {}

    override fun getHeaderDimensionRatio(): DimensionRatio {
        return DimensionRatio.FOUR_BY_THREE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the presenter and dialogFactory lateinit fields
        // throw if they are read before assignment.
        Injector.activityComponent(this).inject(this)

        findViewById<BrandAwareSwipeRefreshLayout>(R.id.swipe_refresh).isEnabled = true
        // Assigned here, before onResume forwards to the presenter, which reports back through
        // this reference.
        presenter.view = this

        // Empty header and message lists are put under their keys on every creation, replacing
        // whatever those keys held before.
        presenter.items[GroupDetailPresenter.MapKey.HEADER] = ArrayList()
        presenter.items[GroupDetailPresenter.MapKey.MESSAGES] = ArrayList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group_details, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_leave_group) {
            // Without a connection no leave request is made and only the error dialog appears.
            // Both branches return true, so the item always counts as handled.
            if (presenter.networkDetector.isConnected()) {
                presenter.view.showLoader()
                presenter.leaveGroup()
            } else {
                presenter.view.showActionRequiresNetworkError()
            }
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The value comes from leaveGroupVisible, which starts false, so the entry stays hidden
        // until enableLeaveGroupOption runs.
        menu.findItem(R.id.menu_leave_group).isVisible = leaveGroupVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 9 reloads the group from remote whatever the result code is. Request code
        // 17 acts only on RESULT_OK with a stream item extra.
        if (requestCode == 9) {
            presenter.reloadDataFromRemote()
        } else if (requestCode == 17) {
            if (data?.hasExtra("extra_stream_item") == true && resultCode == Activity.RESULT_OK) {
                val streamItem = data.getSerializableExtra("extra_stream_item") as StreamItem?
                if (streamItem != null) {
                    // Scans adapterItems in order and patches the first item equal to the returned
                    // one by copying its socialUpdate and redrawing that row. The method returns
                    // there, so any later equal items are left unchanged.
                    for (i in 0..presenter.adapterItems.size - 1) {
                        try {
                            val item = presenter.adapterItems[i] as StreamItem?
                            if (item != null && item == streamItem) {
                                item.socialUpdate = streamItem.socialUpdate
                                presenter.view.updateItemAt(i)
                                return
                            }

                        } catch (e: Exception) {
                            // A row whose item is not a StreamItem fails the cast and lands here,
                            // and the loop goes on with the next index.
                            Logger.error("Unable to cast ${presenter.adapterItems.get(i).viewType} to a stream item : error - ${e.message}")
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume: the presenter's subscriptions are cleared on every pause, and
        // presenter.onResume is called on every resume.
        presenter.subscriptions.clear()
    }

    override fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        adapter = GroupDetailAdapter()
        recyclerView.adapter = adapter
        paginationHandler = RecyclerViewPaginationHandler(recyclerView, layoutManager, 10)
        // Each next-page event from the handler is forwarded unchanged to presenter.loadNextPage,
        // together with the page number the handler supplies.
        paginationHandler.nextPageListener = object : RecyclerViewPaginationHandler.NextPageListener {
            override fun onNextPage(page: Int) {
                presenter.loadNextPage(page)
            }
        }
        paginationHandler.handlePagination()
    }

    override fun getGroupId(): Int {
        // Falls back to 0 when the intent carries no group id extra.
        return intent.getIntExtra("extra_group_id", 0)
    }

    override fun reloadGroup() {
        presenter.reloadDataFromRemote()
    }

    override fun showPlaceholderImage() {
        showHeaderImagePlaceholder(R.drawable.placeholder_group)
    }

    override fun showHeaderImage(imageId: String) {
        loadHeaderImage(imageId, R.drawable.placeholder_group)
    }

    override fun setItems(items: MutableList<ListItem>) {
        adapter.setItems(items)
    }

    override fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun updateItemAt(position: Int) {
        adapter.notifyItemChanged(position)
    }

    override fun showLoader() {
        findViewById<BrandAwareLoader>(R.id.progress_loader).setVisible()
    }

    override fun hideLoader() {
        // Also ends the swipe-refresh indicator, so one call clears both loading states.
        onRefreshFinished()
        findViewById<BrandAwareLoader>(R.id.progress_loader).setGone()
    }

    override fun setupButtons() {
        inflateActionButton(R.layout.group_detail_button_layout)
        val buttonContainer = findViewById<ConstraintLayout>(R.id.button_container)
        buttonContainer.applyNavigationInsets()

        // FAB clicks go through MultiViewClickListener with this activity. The FAB is shown or
        // hidden by showFab and hideFab, which the admin-action callbacks call.
        findViewById<BrandAwareFab>(R.id.fab_button).setOnClickListener(MultiViewClickListener(this))
    }

    /**
     * Shared by the join, request-to-join and cancel-invitation buttons. The FAB is hidden first,
     * then the single action button gets the given label and click handler and is made visible.
     */
    fun showActionButton(res: Int, clickListener: () -> Unit) {
        findViewById<BrandAwareFab>(R.id.fab_button).setGone()
        findViewById<BrandAwareRaisedButton>(R.id.action_button).setText(res)
        findViewById<BrandAwareRaisedButton>(R.id.action_button).setOnClickWithDefaultDelay { clickListener.invoke() }
        findViewById<BrandAwareRaisedButton>(R.id.action_button).setVisible()
    }

    override fun showJoinGroupButton() {
        // Join and request-to-join both call presenter.joinGroup, and only the label differs.
        showActionButton(R.string.social_group_join) { presenter.joinGroup() }
    }

    override fun showCancelInvitationButton() {
        // Uses the same network check as the leave-group menu item, but also hides the action
        // button before the leave request starts.
        showActionButton(R.string.social_group_cancel_invite) {
            if (presenter.networkDetector.isConnected()) {
                presenter.view.showLoader()
                presenter.view.hideActionButton()
                presenter.leaveGroup()
            } else {
                presenter.view.showActionRequiresNetworkError()
            }
        }
    }

    override fun showRequestToJoinButton() {
        showActionButton(R.string.social_group_ask_invite) { presenter.joinGroup() }
    }

    override fun finishRefreshing() {
        onRefreshFinished()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun hideActionButton() {
        findViewById<BrandAwareRaisedButton>(R.id.action_button).setGone()
    }

    override fun showNoNetworkDialog() {
        val noNetworkDialog = dialogFactory.createMessageDialogFromResource(R.string.error_no_network_connection)
        // Pressing OK finishes the activity, not just the dialog.
        noNetworkDialog.onOkClickedListener = object : OkDialog.OkClickedListener {
            override fun onOkClicked(dialog: Dialog?) {
                finish()
            }
        }
        noNetworkDialog.setOnDismissListener(DialogDismissListener(this))
        noNetworkDialog.show()
    }

    override fun resetPagination() {
        paginationHandler.reset()
    }

    override fun enableLeaveGroupOption() {
        leaveGroupVisible = true
        // invalidateOptionsMenu makes Android call onPrepareOptionsMenu again, and that method
        // reads the new flag.
        invalidateOptionsMenu()
    }

    override fun disableLeaveGroupOption() {
        leaveGroupVisible = false
        invalidateOptionsMenu()
    }

    override fun showMessageDialog(statusMessage: String) {
        dialogFactory.createMessageDialog(statusMessage).show()
    }

    override fun showActionRequiresNetworkError() {
        // Any Throwable from building or showing the dialog is swallowed, so the calling click
        // handler carries on without a message.
        try {
            dialogFactory.createMessageDialogFromResource(R.string.error_action_requires_network).show()
        } catch (e: Throwable) {
            // Fine, no dialog can be shown
        }
    }

    override fun showGroupName(groupName: String) {
        setHeaderTitle(groupName)
        // The header title and the toolbar title both get the same name.
        toolbarTitle = groupName
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, including the one from the no-network dialog, and applies the
        // slide-right exit animation.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    /**
     * From here to showBlockedUserInfo the View callbacks are one-line forwards to the methods
     * above. Several map presenter states onto the button helpers; for example, showRequestPending
     * shows the cancel-invitation button.
     */
    override fun setTitle(title: String) = showGroupName(title)
    override fun showItems(items: List<ListItem>) = setItems(items.toMutableList())
    /**
     * The count is not used, and the whole adapter is redrawn.
     */
    override fun showMemberCount(memberCount: Int) = refreshAdapter()
    override fun showContent() = recyclerView.setVisible()
    override fun showDefaultAvatar() = showPlaceholderImage()
    override fun setAvatar(avatarUrl: String) = showHeaderImage(avatarUrl)
    override fun showJoinButton() = showJoinGroupButton()
    override fun showJoinRequestButton() = showRequestToJoinButton()
    override fun showRequestPending() = showCancelInvitationButton()
    /**
     * Members get no action button and are offered leaving through the options menu instead.
     */
    override fun showLeaveButton() {
        hideActionButton()
        enableLeaveGroupOption()
    }
    override fun showError() = showMessageDialog(getString(R.string.error))
    override fun clearItems() {
        // Resets pagination together with emptying the list.
        setItems(ArrayList())
        resetPagination()
    }
    override fun showPrivateLabel() { supportActionBar?.setSubtitle(R.string.social_group_private) }
    override fun hidePrivateLabel() { supportActionBar?.subtitle = null }
    override fun showNoNetwork() = showNoNetworkDialog()
    override fun setGroupName(groupName: String) = showGroupName(groupName)
    override fun showAdminActions() = showFab()
    override fun hideAdminActions() = hideFab()
    /**
     * Blocked-user info is handled by reloading the group from remote.
     */
    override fun showBlockedUserInfo() = reloadGroup()

    override fun showFab() {
        findViewById<BrandAwareFab>(R.id.fab_button).show()
    }

    override fun hideFab() {
        findViewById<BrandAwareFab>(R.id.fab_button).setGone()
    }
}

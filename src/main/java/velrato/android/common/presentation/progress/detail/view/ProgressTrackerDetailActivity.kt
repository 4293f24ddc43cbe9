/*
 * Shows one kind of body metric as a scrollable list with a graph, a time-frame spinner, an add
 * button and a multi-select action mode for editing or deleting entries. The activity is the
 * passive View of ProgressTrackerDetailPresenter: onCreate wires the widgets and binds itself,
 * onResume asks for data and logs the screen, and onPause drops the selection and unsubscribes.
 * Row clicks add to or remove from presenter.detailInteractor.bodyMetricCache, and the action mode
 * reads that cache for edit and delete, then empties it when it closes. The metric type comes from
 * the "extra_metric_type" intent extra.
 */
package velrato.android.common.presentation.progress.detail.view

import android.app.Dialog
import velrato.android.common.extensions.tint
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.applyNavigationInsets
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.LinearLayoutManager

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.get
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.progress.detail.presenter.ProgressTrackerDetailPresenter
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailAdapter
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailGraphItemDelegateAdapter
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailListItem
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailListItemDelegateAdapter
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.common.presentation.widget.dialog.prompt.PromptDialog
import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.android.synthetic.main.activity_progress_tracker_detail.*

import javax.inject.Inject

open class ProgressTrackerDetailActivity : BaseActivity(), ProgressTrackerDetailPresenter.View {

    @Inject
    lateinit var presenter: ProgressTrackerDetailPresenter

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var becomeProController: BecomeProController

    /**
     * Built only once, inside onCreate, so later onCreate runs reuse the same adapter and its
     * listeners.
     */
    private var adapter: ProgressDetailAdapter? = null

    /**
     * Non-null only while selection mode is open; the edit toggles and closeSelectionMode reach
     * the contextual menu through it.
     */
    private var actionMode: ActionMode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_progress_tracker_detail)
        // Must run before accentColor is read below and before any listener touches presenter, or
        // the lateinit fields throw.
        CommonInjector.get(this).inject(this)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        // Tapping the whole holder opens the spinner dropdown, not just the arrow.
        time_frame_holder.setOnClickListener { content_type_selector.performClick() }

        val spinnerDrawable: Drawable = content_type_selector.background
        spinnerDrawable.tint(accentColor.getColor())

        // Clears any old listener so no selection callback fires before setupContentTypeSelector
        // installs a new one.
        content_type_selector.onItemSelectedListener = null

        if (adapter == null) {
            adapter = ProgressDetailAdapter(object : ProgressDetailGraphItemDelegateAdapter.Listener {
                override fun onMetricSelected(bodyMetric: BodyMetric) {
                    presenter.editBodyMetric(bodyMetric)
                }

                override fun onMetricDeleted(bodyMetric: BodyMetric) {
                    // A graph delete goes through the same confirmation dialog as a multi-select
                    // delete, wrapped in a one-element list.
                    presenter.view.showDeleteConfirmation(mutableListOf(bodyMetric))
                }

            }, object : ProgressDetailListItemDelegateAdapter.Listener {
                override fun onItemClicked(item: ProgressDetailListItem) {
                    val metric = item.bodyMetric
                    // isSelected is read as the state after the click, so true means the row has
                    // just been ticked.
                    if (item.isSelected) {
                        presenter.detailInteractor.bodyMetricCache.add(metric)
                        // A count of 1 right after adding marks the first pick, so the action mode
                        // starts and the add button hides only then. Picking A gives count 1 and
                        // starts the mode; picking B then gives count 2 and starts nothing.
                        if (presenter.detailInteractor.bodyMetricCount == 1) {
                            presenter.view.startSelectionMode()
                            presenter.view.hideAddButton()
                        }
                    } else {
                        presenter.detailInteractor.bodyMetricCache.remove(metric)
                        // When the last ticked row is unticked, the empty selection is handed to
                        // presenter.clearCachedEntries.
                        if (presenter.detailInteractor.bodyMetricCount == 0) {
                            presenter.clearCachedEntries()
                        }
                    }
                    // The edit action only applies to a single selected metric
                    if (presenter.detailInteractor.bodyMetricCount > 1) {
                        presenter.view.hideEditAction()
                    } else {
                        presenter.view.showEditAction()
                    }
                }
            })
        }

        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.applyStatusInsets()

        fab_add.setOnClickWithDefaultDelay { presenter.onLogValueButtonClicked() }
        fab_add.applyNavigationInsets()

        // Binding comes last so every widget and listener exists before the presenter calls back.
        presenter.bindView(this)
    }

    override fun onPause() {
        super.onPause()
        // Selection is dropped on pause; onResume reloads the data from scratch.
        presenter.clearCachedEntries()
        presenter.unsubscribeFromObservables()
    }

    override fun onResume() {
        super.onResume()
        presenter.loadData()
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.PROGRESS_DETAIL)
    }

    /**
     * A missing extra yields an empty string rather than null.
     */
    override fun getBodyMetricType(): String = intent.getStringExtra("extra_metric_type") ?: ""

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun setupContentTypeSelector(items: List<String>, selectedIndex: Int) {
        content_type_selector.adapter = ArrayAdapter(this,
                R.layout.view_holder_spinner_item_right,
                items)
        // The initial index is set before the listener is attached.
        content_type_selector.setSelection(selectedIndex)
        content_type_selector.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                list.smoothScrollToPosition(0)

                // Reloads only when the index really changes, so a spinner re-reporting the
                // presenter's current index does not load twice.
                if (position != presenter.timeFrameSelector.selectedIndex) {
                    presenter.timeFrameSelector.selectedIndex = position
                    presenter.loadData()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
    }

    override fun startSelectionMode() {
        actionMode = startActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                mode.menuInflater.inflate(R.menu.menu_progress_detail_edit_mode, menu)
                return true
            }

            // Returning false tells the framework the menu was left unchanged.
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                if (item.itemId == R.id.menu_edit) {
                    // Edit opens the first cached metric. Edit is visible only when the count is 1
                    // or less, and the emptiness check skips the call on an empty cache.
                    presenter.detailInteractor.bodyMetricCache.let {
                        if(it.isNotEmpty()) {
                            val metric = it.first()
                            presenter.editBodyMetric(metric)
                        }
                    }
                } else if (item.itemId == R.id.menu_delete) {
                    presenter.view.showDeleteConfirmation(presenter.detailInteractor.bodyMetricCache)
                }
                return true
            }

            // Runs however the mode ends, including through finish() in closeSelectionMode. It
            // empties the cache, forgets the mode and reloads the data.
            override fun onDestroyActionMode(mode: ActionMode) {
                presenter.detailInteractor.bodyMetricCache.clear()
                actionMode = null
                presenter.loadData()
            }
        })
    }

    override fun hideEditAction() {
        // Toggles item 0 of the action-mode menu; the null-safe chain makes this a no-op when no
        // mode is open.
        actionMode?.menu?.getItem(0)?.isVisible = false
    }

    override fun showEditAction() {
        actionMode?.menu?.getItem(0)?.isVisible = true
    }

    /**
     * Returns true only if a selection mode was open and has now been closed, and false otherwise.
     */
    override fun closeSelectionMode(): Boolean {
        if (actionMode == null) {
            return false
        } else {
            // finish() triggers onDestroyActionMode, which also clears the cache and reloads.
            actionMode?.finish()
            actionMode = null
            return true
        }
    }

    override fun hideAddButton() {
        fab_container.setGone()
    }

    override fun showAddButton() {
        fab_container.setVisible()
    }

    override fun showListItems(items: List<ListItem>) {
        adapter?.setItems(items)
    }

    override fun showDeleteConfirmation(bodyMetrics: List<BodyMetric>) {
        val listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                // Deletion is requested before the dialog is dismissed.
                presenter.deleteBodyMetrics(bodyMetrics)
                dialog?.dismiss()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.dismiss()
            }
        }
        // The message plural follows the list size: one metric picks the singular form, and three
        // pick the form for quantity 3.
        val prompt = PromptDialog(this, R.string.delete, resources.getQuantityString(R.plurals.bodymetric_delete_confirm, bodyMetrics.size))
        prompt.listener = listener
        prompt.show()
    }

    override fun hideList() {
        list.setGone()
    }

    override fun showEmptyGraph() {
        no_content_view.setContentRes(R.drawable.ic_empty_state_progress, R.string.progress_detail_empty)
        no_content_view.visibility = View.VISIBLE
        // Marked clickable so taps on the empty state are consumed by this view rather than
        // passing to views beneath it.
        no_content_view.isClickable = true
    }

    override fun showContent() {

    }

    override fun hideEmptyGraph() {
        // Only the empty state is hidden; the list needs showList to become visible.
        no_content_view.setGone()
    }

    override fun showList() {
        list.setVisible()
    }

    override fun showUpgradePrompt() {
        val listener = object : BecomeProController.Listener {
            override fun onProRequired(messageType: BecomeProController.BecomeProMessageType) {
                presenter.proNavigator.navigateToPro(messageType.translation)
            }
        }

        // Shows the become-pro dialog with the ADD_METRIC message; if pro is required, the
        // presenter's navigator opens the pro flow with that message type's translation.
        becomeProController.showClubUserBecomeProDialog(BecomeProController.BecomeProMessageType.ADD_METRIC, listener)
    }

    companion object
}

/*
 * Screen that lists workout history. It injects a presenter, an adapter and a dialog factory,
 * registers itself as the presenter's view, and then shows whatever the presenter pushes through
 * the WorkoutHistoryView methods. A long press on a row stores the item on the presenter and opens
 * a dialog built from the presenter's delete options. onResume notifies the presenter, and the
 * delete-all prompt passes OK back to it.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ViewClickDispatcher
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.virtuagym.presentation.screen.diary.detail.model.DeleteTrainingOption
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItem
import velrato.android.virtuagym.presentation.screen.workout.history.presenter.WorkoutHistoryPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class WorkoutHistoryActivity : BaseActivity(), WorkoutHistoryPresenter.WorkoutHistoryView {

    @Inject
    lateinit var presenter: WorkoutHistoryPresenter

    @Inject
    lateinit var adapter: WorkoutHistoryAdapter

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var userDetails: UserDetails

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout_history)
        // setContentView comes before injection, and injection before the list gets its adapter,
        // because adapter is lateinit and throws if read before it is set.
        Injector.activityComponent(this).inject(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(this@WorkoutHistoryActivity)
            adapter = this@WorkoutHistoryActivity.adapter
        }
        // The adapter's default callback does nothing, so long presses have no effect until this
        // is set.
        adapter.onItemLongClicked = { showDeleteOptions(it) }
        // Fab clicks go through a ViewClickDispatcher built from this activity.
        findViewById<View>(R.id.fab_button).setOnClickListener(ViewClickDispatcher(this))
        // The view is attached last, when the list and listeners are ready, so later presenter
        // calls such as the one from onResume find the screen set up.
        presenter.view = this
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
    }

    private fun showDeleteOptions(item: WorkoutHistoryItem) {
        // The presenter holds the chosen row while the dialog is open, because the dialog only
        // gets the option labels.
        presenter.itemToDelete = item
        // Labels are built in the order of presenter.deleteOptions.
        val options = presenter.deleteOptions.map { getString(it.nameResId) }
        dialogFactory.createOptionsDialog(options, FeedbackDialogClickListener(this), null).show()
    }

    /**
     * The adapter's setter redraws the whole list.
     */
    override fun showHistoryItems(items: List<WorkoutHistoryItem>) {
        adapter.items = items
    }

    override fun showDeletedItemIds(ids: List<Int>) {
        // Rows are removed locally instead of reloading: each item id is converted to Int first,
        // so ids [3] drops every row whose id converts to 3.
        adapter.items = adapter.items.filterNot { ids.contains(it.id.toInt()) }
    }

    override fun showEmptyState() {
        // The empty state and the loader are only switched by visibility; GONE also frees their
        // layout space.
        findViewById<View>(R.id.no_content).visibility = View.VISIBLE
    }

    override fun hideEmptyState() {
        findViewById<View>(R.id.no_content).visibility = View.GONE
    }

    override fun showLoading() {
        findViewById<View>(R.id.loader).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.loader).visibility = View.GONE
    }

    override fun showDeleteAllDialog() {
        // The prompt uses the title and confirmation texts of
        // DeleteTrainingOption.DELETE_ALL_DAYS.
        dialogFactory.createPromptDialog(DeleteTrainingOption.DELETE_ALL_DAYS.nameResId, DeleteTrainingOption.DELETE_ALL_DAYS.confirmationResId).apply {
            listener = object : OkCancelDialog.Listener {
                override fun onOkClicked(dialog: Dialog?) {
                    // The presenter is told before the dialog closes; a null dialog is left alone.
                    presenter.onConfirmationDialogOkClicked()
                    dialog?.dismiss()
                }

                // Cancel only closes the dialog, and the presenter is not told.
                override fun onCancelClicked(dialog: Dialog?) {
                    dialog?.dismiss()
                }
            }
        }.show()
    }
}

/*
 * Shows one day's events in a list and acts as the passive View for ScheduleDayPresenter.
 * newInstance stores the day in the arguments and sets the listener. onCreate injects the
 * presenter, onViewCreated builds the list and registers the fragment as presenter.view, and
 * onResume starts the load. Loading itself is delegated to the listener. The presenter's outcome
 * switches visibility between three areas: the list, the loader and the no-content view.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEventItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleEventAdapter
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.presenter.ScheduleDayPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.fragment_schedule_day_pager_day_page.*
import javax.inject.Inject

class ScheduleDayFragment : Fragment(), ScheduleDayPresenter.View {
    interface Listener {
        suspend fun loadEvents(timestamp: Timestamp): ScheduleDayPresenter.EventDayResults
        fun onItemClick(model: ScheduleEventItem)
    }

    @Inject lateinit var presenter: ScheduleDayPresenter
    lateinit var adapter: ScheduleEventAdapter
    /**
     * Set only by newInstance; both event loading and item clicks go through it.
     */
    lateinit var listener: Listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onResume, which uses the injected presenter.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_schedule_day_pager_day_page, container, false)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the page reloads its events. By this point
        // onViewCreated has already set presenter.view.
        presenter.loadItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Item clicks are forwarded to the listener; the second callback does nothing.
        adapter = ScheduleEventAdapter({ listener.onItemClick(it) }, {})
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Registered here so the presenter only drives this fragment once its views exist.
        presenter.view = this
    }

    override suspend fun loadEvents(timestamp: Timestamp) = listener.loadEvents(timestamp)
    /**
     * Reads the day stored by newInstance; the cast fails if the arguments lack it.
     */
    override fun getTimestamp(): Timestamp = arguments?.getSerializable(EXTRA_TIMESTAMP) as Timestamp

    override fun showItems(items: List<ListItem>) {
        no_content_view.setGone()
        list.setVisible()
        loader.setGone()
        // toMutableList hands the adapter a new list rather than the presenter's.
        adapter.setItems(items.toMutableList())
    }

    override fun showFilteredEmptyState() {
        showNoContent(R.drawable.ic_calendar_two_tone, R.string.schedule_no_filtered_results_for_day_empty_state)
    }

    override fun showEmptyState() {
        showNoContent(R.drawable.ic_calendar_two_tone, R.string.schedule_no_results_for_day_empty_state)
    }

    override fun showLoading() {
        no_content_view.setGone()
        list.setGone()
        loader.setVisible()
    }

    override fun showNetworkError() {
        showNoContent(R.drawable.ic_no_network_empty_state, R.string.error_no_network_connection)
    }

    fun showNoContent(@DrawableRes iconResId: Int, @StringRes textResId: Int) {
        // list is null when the fragment has no view, for example when loading finishes after the
        // view was destroyed; then nothing changes.
        list?.let {
            list.setGone()
            loader.setGone()
            no_content_view.setContentRes(iconResId, textResId)
            // 48 dp converted to pixels, for example 96 px at density 2, used for both width and
            // height.
            val imageSize = 48.dpToPxInt(no_content_view.context)
            no_content_view.setImageSize(imageSize, imageSize)
            no_content_view.tintImage()
            no_content_view.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val EXTRA_TIMESTAMP = "extra_timestamp"

        /**
         * The day is saved as a Serializable argument and read back by getTimestamp.
         */
        fun newInstance(day: Timestamp, listener: Listener): ScheduleDayFragment {
            val arguments = Bundle()
            arguments.putSerializable(EXTRA_TIMESTAMP, day)
            return ScheduleDayFragment().apply {
                this.arguments = arguments
                this.listener = listener
            }
        }
    }
}

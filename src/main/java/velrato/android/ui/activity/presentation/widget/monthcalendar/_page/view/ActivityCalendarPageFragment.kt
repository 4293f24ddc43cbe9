/*
 * Shows one month of the calendar pager and keeps its selected day. newInstance stores the page's
 * month as millis and the MonthCalendarSetup in the fragment arguments, and both are read back
 * from there on each access. onViewCreated injects the fragment, attaches it to the presenter,
 * fills the day grid and then asks the presenter to load. The presenter answers through showItems.
 * A click goes through onDayClicked, which writes the new selection back into the arguments and
 * reports it to the pager listener. onDestroyView clears the presenter's subscriptions.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar._page.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.extensions.inflate
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.widget.monthcalendar.ActivityCalendarPagerAdapter
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarSetup
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.model.MonthCalendarItem
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.presenter.ActivityCalendarPagePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Calendar
import javax.inject.Inject

// One month of the calendar pager: a 7-column grid of its days with the activities on them.
class ActivityCalendarPageFragment : Fragment(), ActivityCalendarPagePresenter.View {

    /**
     * Both injected fields are filled only when onViewCreated runs the injector, so reading them
     * before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ActivityCalendarPagePresenter

    @Inject
    lateinit var dateFormatter: DateFormatter

    /**
     * This is a plain field and is not kept in the arguments, so after the fragment is recreated
     * it stays null until it is set again. Until then onDayClicked changes the selection without
     * telling anyone.
     */
    var listener: ActivityCalendarPagerAdapter.Listener? = null

    /**
     * Read from the arguments on every access. It is null when the fragment has no arguments or
     * they hold no setup; in that case every cell is drawn disabled and unselected.
     */
    override val calendarSetup: MonthCalendarSetup?
        get() = arguments?.getSerializable(ARG_SETUP) as MonthCalendarSetup?

    override val pageTimestamp: Timestamp
        get() = Timestamp.fromMillis(requireArguments().getLong(ARG_TIMESTAMP))

    /**
     * The presenter reaches the pager listener through this, and gets whatever is in listener at
     * that moment.
     */
    override val pagerListener: ActivityCalendarPagerAdapter.Listener?
        get() = listener

    /**
     * The adapter is created once per fragment, not once per view. Days and items from an earlier
     * view stay in it until onViewCreated and showItems replace them.
     */
    private val adapter = DayAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_activity_calendar_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        InjectorActivityUI.fragmentComponent(this).injectActivityCalendarPageFragment(this)
        presenter.view = this
        // The days are set before the adapter is attached, so the first layout already has the
        // full grid; the activity items arrive later through showItems.
        adapter.days = daysOfPage()
        view.findViewById<RecyclerView>(R.id.list).apply {
            // Seven columns give one week per row, which lines up with the leading blank cells
            // that daysOfPage adds.
            layoutManager = GridLayoutManager(context, 7)
            adapter = this@ActivityCalendarPageFragment.adapter
        }
        // Loading starts only after presenter.view is set, so the presenter's showItems call has a
        // view to reach.
        presenter.subscribeAndLoad()
    }

    override fun onDestroyView() {
        // Dropping the subscriptions before the view goes away stops late results from calling
        // showItems after the view is destroyed.
        presenter.subscriptions.clear()
        super.onDestroyView()
    }

    override fun showItems(items: List<MonthCalendarItem>) {
        adapter.items = items
        // Each cell filters items for its own day when it binds, so every cell can change and all
        // are redrawn.
        adapter.notifyDataSetChanged()
    }

    // Every page hears every click; only the page of the clicked day's month takes it.
    override fun onDayClicked(dayTimestamp: Timestamp) {
        val page = pageTimestamp
        // Both month and year must match. Comparing the month alone would let the March page of
        // one year take a click on a March day of another year.
        if (dayTimestamp.getMonth() != page.getMonth() || dayTimestamp.getYear() != page.getYear()) return
        calendarSetup?.selectedDate = dayTimestamp
        // Writing the setup back into the arguments keeps the selection with the fragment's saved
        // state.
        arguments?.putSerializable(ARG_SETUP, calendarSetup)
        // The whole grid is redrawn so the earlier selected cell loses its highlight as the new
        // one gains it.
        adapter.notifyDataSetChanged()
        listener?.onDateSelected(dayTimestamp)
    }

    // Leading nulls fill the week up to the month's first day.
    private fun daysOfPage(): List<Timestamp?> {
        val first = pageTimestamp.startOfMonth()
        val calendar = first.toCalendar()
        // The +7 keeps the result non-negative. If the month starts on a Wednesday (DAY_OF_WEEK 4)
        // and weeks start on Monday (2), there are (4-2+7)%7 = 2 blanks. If it starts on a Sunday
        // (1), there are (1-2+7)%7 = 6.
        val leading = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.firstDayOfWeek + 7) % 7
        // This is the real length of the page's month, from 28 to 31. February of a leap year
        // gives 29.
        val count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // The grid length is blanks plus days. A 31-day month with 2 blanks makes 33 cells, so the
        // last row holds 5 cells.
        return List<Timestamp?>(leading) { null } + (0 until count).map { first.plusDays(it) }
    }

    private inner class DayAdapter : RecyclerView.Adapter<ActivityCalendarDayViewHolder>() {
        var days: List<Timestamp?> = emptyList()
        var items: List<MonthCalendarItem> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ActivityCalendarDayViewHolder(parent.inflate(R.layout.view_holder_activity_calendar_day))

        override fun onBindViewHolder(holder: ActivityCalendarDayViewHolder, position: Int) {
            val day = days[position]
            val setup = calendarSetup
            // A blank cell, or any cell when there is no setup, is disabled. The lower bound uses
            // the start of minDate's day, so the min day itself stays enabled even when minDate
            // carries a time. maxDate is compared as it is.
            val enabled = day != null && setup != null &&
                (setup.minDate == null || !day.isBefore(setup.minDate.startOfDay())) &&
                (setup.maxDate == null || !day.isAfter(setup.maxDate))
            // Each bind scans the full item list for the cell's own day. A cell counts as selected
            // only when the setup has a selectedDate on that same day.
            holder.bind(day, if (day == null) emptyList() else items.filter { it.dayTimestamp.isSameDay(day) },
                day != null && setup?.selectedDate?.isSameDay(day) == true, enabled)
        }

        override fun getItemCount() = days.size
    }

    companion object {
        /**
         * Any fragment not made by newInstance has no timestamp, so pageTimestamp's
         * requireArguments throws.
         */
        private const val ARG_TIMESTAMP = "arg_timestamp"
        private const val ARG_SETUP = "arg_setup"

        /**
         * The setup is stored as a Serializable value in the bundle, and the page month is stored
         * as plain millis.
         */
        fun newInstance(timestamp: Timestamp, setup: MonthCalendarSetup) = ActivityCalendarPageFragment().apply {
            arguments = bundleOf(ARG_TIMESTAMP to timestamp.millis, ARG_SETUP to setup)
        }
    }
}

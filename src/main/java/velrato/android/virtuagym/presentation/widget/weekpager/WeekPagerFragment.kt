/*
 * Shows one week page of a day picker: a horizontal row of day views, one for each timestamp
 * passed to newInstance, where the day matching the chosen millis starts out selected. newInstance
 * writes the arguments into the fragment's Bundle, and the fragment reads them lazily once the
 * view is built. Tapping a day clears the other selected day, marks the tapped one and reports it
 * to the fragment's listener. selectDay lets the host mark a day without sending that report. Both
 * paths expect every child of the item container to be a WeekPagerDayView.
 */
package velrato.android.virtuagym.presentation.widget.weekpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOutAndGone
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.math.round

class WeekPagerFragment : Fragment() {

    /**
     * Read lazily, so arguments is touched only after newInstance has set it; a fragment created
     * any other way fails on arguments!!.
     */
    private val dayTimestampList: LongArray? by lazy { arguments!!.getLongArray("extra_timestamps") }
    private val selectedDayMillis: Long? by lazy { arguments!!.getLong("extra_selected_day_millis") }
    private val usesIndicators: Boolean by lazy { arguments!!.getBoolean("extra_uses_indicators", false) }

    var listener: Listener? = null

    /**
     * The property listener already generates a JVM setter with this same signature, so this
     * method is renamed to avoid the clash.
     */
    @JvmName("attachListener")
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    companion object {
        fun newInstance(dayTimestamps: List<Long>, selectedDayMillis: Long, usesIndicators: Boolean) = WeekPagerFragment().apply {
            arguments = Bundle().apply {
                putLongArray("extra_timestamps", dayTimestamps.toLongArray())
                putLong("extra_selected_day_millis", selectedDayMillis)
                putBoolean("extra_uses_indicators", usesIndicators)
            }
        }
    }

    interface Listener {
        fun onDaySelected(timestamp: Timestamp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_week_pager_week_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val screenWidth = resources.displayMetrics.widthPixels
        val context = this.context!!
        // Seven days share the screen width less 32dp. For example, a 1080 px screen where 32dp
        // converts to 96 px gives (1080 - 96) / 7 = 140 px per day and round(140 * 1.5) = 210 px
        // of height.
        val dayItemWidth = (screenWidth - 32.dpToPxInt(context)) / 7
        // Day items are one and a half times as tall as they are wide
        val dayItemHeight = round(dayItemWidth * 1.5f).toInt()

        // The container gets the derived day height, so each day view added below with
        // MATCH_PARENT height fills exactly that.
        this.view!!.findViewById<LinearLayout>(R.id.item_container)
                .layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dayItemHeight)

        dayTimestampList!!.forEach { dayMillis ->
            val dayTimestamp = Timestamp.fromMillis(dayMillis)
            val dayView = WeekPagerDayView(context, dayTimestamp, usesIndicators).apply {
                this.listener = object : WeekPagerDayView.Listener {
                    override fun onDayClicked() {
                        // The previously selected day is cleared first. The fragment's listener is
                        // notified on every tap, even when this day was already selected.
                        deselectOtherDays(this@apply)
                        if (!daySelected) {
                            this@apply.showSelectedState()
                        }
                        this@WeekPagerFragment.listener?.onDaySelected(this@apply.dayTimestamp)
                    }
                }
            }
            // Days are matched by calendar day rather than exact millis, so any time within the
            // selected day marks it.
            if (dayTimestamp.isSameDay(Timestamp.fromMillis(selectedDayMillis!!))) {
                dayView.showSelectedState()
            }

            // A width of 0 with weight 1 splits the row evenly among the days.
            this.view!!.findViewById<LinearLayout>(R.id.item_container)
                    .addView(
                            dayView,
                            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    )
        }
    }

    /**
     * Marks the matching day without notifying the listener. Does nothing if the view is gone, no
     * day matches, or that day is already selected.
     */
    fun selectDay(timestamp: Timestamp) {
        val dayView = view?.findViewById<LinearLayout>(R.id.item_container)?.children?.firstOrNull {
            (it as WeekPagerDayView).dayTimestamp.isSameDay(timestamp)
        } as WeekPagerDayView?
        if (dayView != null && !dayView.daySelected) {
            deselectOtherDays(dayView)
            dayView.showSelectedState()
        }
    }

    fun deselectOtherDays(clickedDay: WeekPagerDayView) {
        // Resets only the first selected day found that is not clickedDay.
        view!!.findViewById<ViewGroup>(R.id.item_container).children.firstOrNull {
            (it as WeekPagerDayView).daySelected && clickedDay != it
        }?.let { otherDayView ->
            otherDayView as WeekPagerDayView
            otherDayView.daySelected = false
            otherDayView.findViewById<LinearLayout>(R.id.selected_state).fadeOutAndGone()
            // Alpha is set to 0 first so the fade-in starts from fully transparent.
            otherDayView.findViewById<LinearLayout>(R.id.unselected_state).alpha = 0F
            otherDayView.findViewById<LinearLayout>(R.id.unselected_state).fadeIn(100)
            otherDayView.updateTextColors()
        }
    }

}

/** The page's days as the pager reads them: the member list is private to the page. */
val WeekPagerFragment.dayTimestampList: Lazy<LongArray?>
    get() = lazyOf(arguments!!.getLongArray("extra_timestamps"))

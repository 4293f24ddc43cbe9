/*
 * Shows a month calendar in a bottom sheet whose pages come from ActivityCalendarPagerAdapter,
 * opening on the month of the setup's selectedDate. The setup travels in the fragment arguments.
 * onViewCreated injects dependencies, wires the pager, jumps to that month and registers
 * ViewPagerPageChangeCallback, which later calls updateTitle and updateNavigationButtons as pages
 * change. A date tapped on a page reaches listener and closes the sheet. Both companion builders
 * mark the setup as a date picker, which hides the exercise and booking items and shows the action
 * button.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.bottomsheet.BottomSheetBehaviorConfigurator
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.logging.Logger
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Calendar
import javax.inject.Inject
import kotlin.math.abs

class MonthCalendarBottomSheetFragment : BottomSheetDialogFragment() {
    @Inject lateinit var dateFormatter: DateFormatter

    @Inject lateinit var clubFeatures: ClubFeatures

    interface Listener {
        fun onDateSelected(timestamp: Timestamp)

        fun onActionClicked()
    }

    lateinit var adapter: ActivityCalendarPagerAdapter

    var listener: Listener? = null

    /**
     * Read lazily once from the arguments; it is null when the arguments or the EXTRA_SETUP entry
     * are missing.
     */
    val setup: MonthCalendarSetup? by lazy { arguments?.getSerializable(EXTRA_SETUP) as MonthCalendarSetup? }

    /**
     * Clears listener before closing so that pages or buttons still holding this fragment deliver
     * no further callbacks; the other two closing paths below do the same.
     */
    override fun dismiss() {
        listener = null
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        listener = null
        super.dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        listener = null
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext(),
            theme,
        ).also {
            it.setOnShowListener(BottomSheetBehaviorConfigurator.calendarSetup)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_diary_month_calendar, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Without a setup there is no month to page through, so the sheet closes before injection
        // and before any view is wired.
        if (setup == null) {
            Logger.debug("fragment was GC'ed")
            dismissAllowingStateLoss()
            return
        }

        // Must run before updateTitle and the clubFeatures checks below, because dateFormatter and
        // clubFeatures are lateinit and would throw if read earlier.
        InjectorActivityUI.fragmentComponent(this).injectMonthCalendarBottomSheetFragment(this)

        setup?.let {
            adapter = ActivityCalendarPagerAdapter(activity!!, it)

            adapter.listener =
                object : ActivityCalendarPagerAdapter.Listener {
                    override fun onDateSelected(timestamp: Timestamp) {
                        listener?.onDateSelected(timestamp)
                        // The date is forwarded before dismiss, because dismiss sets listener to
                        // null.
                        dismiss()
                    }
                }

            requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = adapter

            val selectedDate = it.selectedDate
            // The start of the current month is the reference point, so a selected date anywhere
            // in the current month is not backward and gives offset 0.
            val today = Timestamp.now().startOfMonth()
            val currentCalendar = today.toCalendar()
            val currentMonth = currentCalendar[Calendar.MONTH]
            val currentYear = currentCalendar[Calendar.YEAR]

            val selectedCalendar = selectedDate.toCalendar()
            val toMonth = selectedCalendar[Calendar.MONTH]
            val toYear = selectedCalendar[Calendar.YEAR]

            val yearDelta = abs(currentYear - toYear)
            val goBackwardInTime = selectedCalendar.timeInMillis < currentCalendar.timeInMillis

            // Calendar.MONTH is zero-based. Current month 10 of year Y with selected month 1 of
            // Y+1 gives forward offset 12 - 10 + 1 = 3. Current month 1 of Y with selected month
            // 10 of Y-1 gives backward offset -(12 - 10 + 1) = -3.
            val offset =
                if (goBackwardInTime) {
                    ((yearDelta * 12) - toMonth + currentMonth) * -1
                } else {
                    (yearDelta * 12) - currentMonth + toMonth
                }

            // This jump happens without animation and before the callback is registered, so no
            // onPageSelected arrives for it. The title and arrows are therefore set explicitly
            // further down.
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(adapter.positionOffset + offset, false)

            requireView().findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(ViewPagerPageChangeCallback(this))
        }

        setup?.let {
            updateNavigationButtons(it.selectedDate)
        }

        val isDatePicker = setup?.isDatePicker ?: false

        // Exercise items stay hidden in picker mode or when the club lacks the exercise feature;
        // booking items follow the same rule for SCHEDULE.
        if (isDatePicker || !clubFeatures.isExerciseFeatureEnabled()) {
            requireView().findViewById<View>(R.id.exercise_image).setGone()
            requireView().findViewById<View>(R.id.exercise_label).setGone()
        }

        if (isDatePicker || !clubFeatures.isFeatureEnabled(ClubFeatureOption.SCHEDULE)) {
            requireView().findViewById<View>(R.id.booking_image).setGone()
            requireView().findViewById<View>(R.id.booking_label).setGone()
        }

        // In picker mode the action button sends its click through CalendarNavigationListener to
        // listener.onActionClicked.
        if (setup?.isDatePicker == true) {
            requireView().findViewById<BrandAwareRaisedButton>(R.id.action_button).setVisible()

            requireView().findViewById<BrandAwareRaisedButton>(R.id.action_button).setOnClickListener(
                CalendarNavigationListener(this, ACTION_DATE_PICKER),
            )
        }

        setup?.let {
            updateTitle(it.selectedDate)
        }
    }

    fun updateTitle(newDate: Timestamp) {
        // Shows only the localized month for the current year, and appends the year otherwise, for
        // example the month followed by Y+1.
        var newTitle = dateFormatter.formatLocalizedDate(DateFormatter.DateFormat._JANUARY, newDate)
        if (!newDate.isCurrentYear()) {
            newTitle = "$newTitle ${newDate.getYear()}"
        }
        requireView().findViewById<TextView>(R.id.title).text = newTitle
    }

    fun updateNavigationButtons(newDate: Timestamp) {
        setup?.let {
            // Previous is hidden when the shown month starts on or before minDate, so a minDate on
            // the first of a month hides it for that month. Its click listener is removed too.
            // ViewPagerPageChangeCallback reads this visibility to stop swipes past the bound.
            if (it.minDate != null && (newDate.startOfMonth().isBefore(it.minDate) || newDate.startOfMonth().isSameDay(it.minDate))) {
                requireView().findViewById<ImageView>(R.id.previous_button).setOnClickListener(null)
                requireView().findViewById<View>(R.id.previous_button).setInvisible()
            } else {
                requireView().findViewById<View>(R.id.previous_button).setVisible()

                // The listener is added only when none exists, so repeated page changes do not
                // replace it.
                if (!requireView().findViewById<ImageView>(R.id.previous_button).hasOnClickListeners()) {
                    requireView().findViewById<ImageView>(R.id.previous_button).setOnClickListener(
                        CalendarNavigationListener(this, NAV_LEFT),
                    )
                }
            }
        }

        setup?.let {
            // Mirrors the previous-button rule: next is hidden once the shown month ends on or
            // after maxDate.
            if (it.maxDate != null && (newDate.endOfMonth().isAfter(it.maxDate) || newDate.endOfMonth().isSameDay(it.maxDate))) {
                requireView().findViewById<ImageView>(R.id.next_button).setOnClickListener(null)
                requireView().findViewById<View>(R.id.next_button).setInvisible()
            } else {
                requireView().findViewById<View>(R.id.next_button).setVisible()

                if (!requireView().findViewById<ImageView>(R.id.next_button).hasOnClickListeners()) {
                    requireView().findViewById<ImageView>(R.id.next_button).setOnClickListener(
                        CalendarNavigationListener(this, NAV_RIGHT),
                    )
                }
            }
        }
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    companion object {
        private const val EXTRA_SETUP = "extra_setup"

        /**
         * Action codes read by CalendarNavigationListener; NAV_LEFT has no branch of its own and
         * goes to its fallback of paging back.
         */
        const val ACTION_DATE_PICKER = 0
        const val NAV_RIGHT = 1
        const val NAV_LEFT = 2

        /**
         * Builds an unbounded picker, with no minDate or maxDate, around selectedDate.
         */
        fun newInstance(
            selectedDate: Timestamp,
            listener: (Timestamp) -> Unit,
        ) = newInstanceAsDatePicker(MonthCalendarSetup(selectedDate), listener)

        fun newInstanceAsDatePicker(
            setup: MonthCalendarSetup,
            listener: (Timestamp) -> Unit,
        ) = MonthCalendarBottomSheetFragment().also {
            // This mutates the caller's setup, so a setup passed in leaves here with isDatePicker
            // set to true.
            setup.isDatePicker = true
            selectedDate = setup.selectedDate
            it.arguments =
                Bundle().apply {
                    putSerializable(EXTRA_SETUP, setup)
                }
            it.listener =
                object : Listener {
                    override fun onDateSelected(timestamp: Timestamp) {
                        listener(timestamp)
                    }

                    // The action button reports the current moment rather than a tapped day, then
                    // closes the sheet.
                    override fun onActionClicked() {
                        listener(Timestamp.now())
                        it.dismiss()
                    }
                }
        }

        /**
         * Holds the selected date of the most recently built picker and is shared by every
         * instance through the companion.
         */
        var selectedDate: Timestamp? = null
    }
}

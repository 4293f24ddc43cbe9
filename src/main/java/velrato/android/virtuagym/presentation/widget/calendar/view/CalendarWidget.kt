/*
 * Shows a week strip above a swipeable day pager, plus a month-picker bottom sheet, and lets an
 * injected presenter drive it through the CalendarWidgetPresenter.View methods overridden here.
 * setupViews injects the dependencies, and onContentReady then inflates the layout, wires the
 * pagers and menu, makes this widget the presenter's view and selects today. Taps and swipes on
 * the week pager, the day pager and the menu all go back to the presenter, mostly through
 * loadDayWithoutActivities. The presenter then calls setDay, setActivities, setSelectedDay and
 * setWidgetTitle to update the widget. The bottom sheet exists only after refresh has built it, so
 * showLoading depends on refresh having run first.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarSetup
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.extensions.getFragmentAt
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.widget.calendar.presenter.CalendarWidgetPresenter
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.view.CalendarDayPageFragment
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPager
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerDayView
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class CalendarWidget(
    context: Context,
    attrs: AttributeSet
) : ContentBaseWidget(context, attrs), CalendarWidgetPresenter.View {

    /**
     * Filled by the injection in setupViews, so it must not be touched before that call.
     */
    @Inject lateinit var presenter: CalendarWidgetPresenter
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var activity: AppCompatActivity

    /**
     * Rebuilt on every refresh call; showLoading dismisses whichever instance refresh created
     * last.
     */
    lateinit var monthCalendarBottomSheet: MonthCalendarBottomSheetFragment

    // When set, the next onContentShown does not reload the selected day.
    var skipNextUpdate = false

    /**
     * Delegates to the presenter, so reading it before injection throws an uninitialized-property
     * error.
     */
    val selectedDay: Timestamp
        get() = presenter.selectedDay

    var listener: CalendarDayPageFragment.Listener? = null
        set(value) {
            // The safe call covers assignment before onContentReady, when the day pager is not
            // inflated yet; onContentReady then reapplies the stored value, so the listener can be
            // set before or after the content is ready.
            findViewById<CalendarDayPager>(R.id.day_pager)?.listener = value
            field = value
        }

    override fun setupViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun onContentShown() {
        if (skipNextUpdate) {
            // The flag is consumed once, so only the single following show skips the reload.
            skipNextUpdate = false
        } else {
            presenter.loadDay(presenter.selectedDay, null)
        }
    }

    /**
     * The presenter gets this view before setDay(today), and the week pager listener is attached
     * only after it, so the initial selection of today happens before WeekListDateChangedListener
     * is in place.
     */
    override fun onContentReady() {
        val view = View.inflate(context, R.layout.widget_calendar, null)
        setContentView(view)
        clearContentPadding()
        setTitle(R.string.today)
        findViewById<CalendarDayPager>(R.id.day_pager).listener = listener
        // Each day page the user swipes to reports its timestamp, and the presenter loads that
        // day.
        findViewById<CalendarDayPager>(R.id.day_pager).pageListener = { presenter.loadDayWithoutActivities(it) }
        setImageMenu(defaultMenuIcons, DefaultMenuItemsClickListener(this))
        presenter.view = this
        setDay(Timestamp.now())
        findViewById<WeekPager>(R.id.week_pager).onDateChangeListener = WeekListDateChangedListener(this)
    }

    /**
     * For example, a user with coaching features but no coach client gets a disabled widget, while
     * a user without coaching features always gets an enabled one.
     */
    override fun isEnabledForContent() = userDetails.hasCoachClient() || !userDetails.hasCoachingFeatures()

    fun redirect(data: DiaryModifiedActivitiesData, openMonthView: Boolean) {
        presenter.loadDay(data.timestamp, data)
        if (openMonthView) {
            // Goes through presenter.view, which is this widget once onContentReady has run, so
            // this opens the month bottom sheet.
            presenter.view.refresh()
        }
    }

    override fun setWeekDayIndicatorStates(weekDayIndicatorStates: Map<Long, WeekPagerDayView.WeekDayIndicatorState>) {
        findViewById<WeekPager>(R.id.week_pager).updateIndicators(weekDayIndicatorStates)
    }

    override fun setSelectedDay(selectedDay: Timestamp) {
        val today = Timestamp.now()
        val startOfCurrentWeek = today.startOfWeek().startOfDay()
        val endOfCurrentWeek = today.endOfWeek().endOfDay()

        // For example, with today inside the current week and a selected day after that week's
        // last day, the branch adds the shortcut back to today.
        if (selectedDay.isBefore(startOfCurrentWeek) || (selectedDay.isAfter(endOfCurrentWeek))) {
            val imagesMenu = findViewById<LinearLayout>(R.id.images_menu)
            // The shortcut is added only while the menu holds exactly the default icons, so
            // repeated calls never stack a second shortcut.
            if (imagesMenu.childCount == defaultMenuIcons.size) {
                // Adds a shortcut back to today in front of the menu icons
                val moreMenuView =
                    inflate(R.layout.menu_day_number_calendar_branded)
                moreMenuView.translationX = resources.getDimension(R.dimen.content_spacing)
                val todayButton =
                    moreMenuView.findViewById<BrandAwareImageView>(R.id.menu_calendar_today)
                val menuDayNumber = moreMenuView.findViewById<BrandAwareTextView>(R.id.day_number)
                todayButton.setOnClickWithDefaultDelay {
                    presenter.loadDayWithoutActivities(Timestamp.now())
                }
                menuDayNumber.text = today.getDayOfMonth().toString()
                imagesMenu.addView(moreMenuView, 0)
            }
        } else {
            // Rebuilds the menu with only the default icons, which removes any today shortcut.
            setImageMenu(defaultMenuIcons, DefaultMenuItemsClickListener(this))
        }
    }

    override fun setWidgetTitle(title: String) {
        setTitle(title)
    }

    override fun refresh() {
        // The sheet opens on the day currently selected in the week pager.
        val setup = MonthCalendarSetup(findViewById<WeekPager>(R.id.week_pager).currentSelectedDay, null, null)
        monthCalendarBottomSheet = MonthCalendarBottomSheetFragment().apply {
            arguments = Bundle().apply { putSerializable("extra_setup", setup) }
        }
        monthCalendarBottomSheet.listener = object : MonthCalendarBottomSheetFragment.Listener {
            override fun onDateSelected(timestamp: Timestamp) {
                presenter.loadDayWithoutActivities(timestamp)
                // Here showLoading dismisses this same sheet right after the chosen day is
                // requested.
                presenter.view.showLoading()
            }

            override fun onActionClicked() = Unit
        }
        monthCalendarBottomSheet.showFragmentWithHaptic(this)
    }

    override fun showLoading() {
        monthCalendarBottomSheet.dismiss()
    }

    override fun setDay(day: Timestamp) {
        findViewById<WeekPager>(R.id.week_pager).selectDay(day)
        val dayPager = findViewById<CalendarDayPager>(R.id.day_pager)
        val position = dayPager.adapter.getPositionForDay(day)
        // Passing false skips the scroll animation, so the pager jumps at once even when the
        // target day is many pages away.
        dayPager.findViewById<ViewPager2>(R.id.day_pager_inner).setCurrentItem(position, false)
    }

    override fun setActivities(selectedDay: Timestamp, data: DiaryModifiedActivitiesData?) {
        val dayPager = findViewById<CalendarDayPager>(R.id.day_pager)
        val position = dayPager.adapter.getPositionForDay(selectedDay)
        val pagerInner = dayPager.findViewById<ViewPager2>(R.id.day_pager_inner)
        // Looks up the live fragment for that day's page; if it has not been created yet, the
        // result is null and nothing is reloaded.
        val pageFragment = pagerInner.getFragmentAt(
            (dayPager.context as FragmentActivity).supportFragmentManager,
            position
        ) as CalendarDayPageFragment?
        pageFragment?.presenter?.reloadItems(data)
    }

    /**
     * Pairs the two arguments that redirect takes.
     */
    data class RedirectData(val diaryData: DiaryModifiedActivitiesData, val openMonthView: Boolean)

    companion object {
        /**
         * Its size is what setSelectedDay compares against to tell whether the today shortcut is
         * already in the menu.
         */
        val defaultMenuIcons = listOf(
            R.drawable.ic_history,
            R.drawable.ic_calendar
        )
    }
}

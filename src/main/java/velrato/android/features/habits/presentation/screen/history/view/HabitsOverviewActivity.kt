/*
 * Shows one week of habits as up to three week cards, with a title naming the month and a label
 * that describes the week relative to today. The activity only renders and forwards events: button
 * and card callbacks go to the injected presenter, which drives the screen back through the View
 * methods (loader, cards, edit button, empty view, week label). Injection must run before the
 * listeners and `presenter.view` are set, and `fetchData` runs last so its callbacks have a view
 * to reach. Leaving the screen goes through `endActivity`, which returns a timestamp as an OK
 * result.
 */
package velrato.android.features.habits.presentation.screen.history.view

import android.app.Activity
import android.os.Bundle
import android.text.format.DateUtils
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.applyStartInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.presentation.screen.history.presenter.HabitsOverviewPresenter
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWeekWidgetItem
import velrato.android.features.habits.presentation.widget.habitweek.view.HabitWeekWidgetView
import velrato.android.virtuagym.pro.lasalle45.R

import java.text.DecimalFormat
import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_habits_overview.*

class HabitsOverviewActivity : BaseActivity(), HabitsOverviewPresenter.View {

    // Filled by the injection call in `onCreate`; it is lateinit, so any access before that
    // throws.
    @Inject lateinit var presenter: HabitsOverviewPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_habits_overview)

        (CommonInjector.getComponent(HabitActivityComponent::class, this) as HabitActivityComponent).inject(this)

        // The toolbar must become the action bar before `setMonthInTitle`, which writes through
        // the null-safe `supportActionBar` and would otherwise set no title.
        setSupportActionBar(toolbar)
        // The first title and week label come from the current time; the presenter can replace
        // both later through the same methods.
        setMonthInTitle(Timestamp.now())
        displayBackArrow(toolbar)
        scroll_view.syncScrollWith(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)
        setWeekInformation(Timestamp.now())
        scroll_view.applyStartInsets()

        // The empty-state image and text are set once here; `showErrorMessage` and
        // `removeErrorMessage` only toggle visibility.
        no_content_view.setContentRes(R.drawable.ic_habits_empty, R.string.no_habits_for_week)

        next_date_button.setOnClickListener { presenter.onNextWeekButtonClicked() }
        previous_date_button.setOnClickListener { presenter.onPreviousWeekButtonClicked()  }
        edit_button.setOnClickListener { presenter.onEditHabitsButtonClicked() }

        // The view is attached before `fetchData` so that any presenter callback during the fetch
        // reaches this activity.
        presenter.view = this
        presenter.fetchData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbar.inflateMenu(R.menu.menu_habits_overview)

        // The calendar action shows the day of the month at the moment the menu is built, for
        // example 7 on the seventh, and tapping its icon asks the presenter to jump to today.
        val calendarMenuItem = menu?.findItem(R.id.menu_to_today)
        calendarMenuItem?.setActionView(R.layout.menu_day_number_calendar_branded)

        val actionView = calendarMenuItem?.actionView
        val day = actionView?.findViewById<TextView>(R.id.day_number)
        day?.text = Timestamp.now().getDayOfMonth().toString()

        val todayButton = actionView?.findViewById<ImageView>(R.id.menu_calendar_today)
        todayButton?.setOnClickListener { presenter.onTodayButtonClicked() }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    // The month name is used alone for the current year; for any other year the year number is
    // appended after a space.
    override fun setMonthInTitle(timestamp: Timestamp) {
        var title = DateUtils.getMonthString(timestamp.getMonth(), DateUtils.LENGTH_LONG)
        if (!timestamp.isCurrentYear()) {
            title += " ${timestamp.getYear()}"
        }
        supportActionBar?.title = title
    }

    // Only three fixed cards exist, so extra widgets are ignored. With two widgets, cards 1 and 2
    // are bound and card 3 is gone, and an empty list hides all three.
    override fun showWeek(widgets: List<HabitWeekWidgetItem>) {
        val cards = listOf(habit_widget_card_1, habit_widget_card_2, habit_widget_card_3)
        for ((i, card) in cards.withIndex()) {
            if (i < widgets.size) {
                card.setVisible()
                // Each bind creates a new listener that forwards habit and day taps to the
                // presenter.
                card.bind(
                    widgets[i],
                    object : HabitWeekWidgetView.Listener {
                        override fun onHabitClicked(habit: Habit) {
                            presenter.onHabitButtonClicked(habit)
                        }

                        override fun onDateClicked(day: Timestamp) {
                            presenter.onDayButtonClicked(day)
                        }
                    }
                )
            } else {
                card.setGone()
            }
        }
    }

    // The label is "this week", "next week" or "last week" when the timestamp falls in the current
    // week or one of its neighbours, and a day range otherwise.
    override fun setWeekInformation(timestamp: Timestamp) {
        if (timestamp.isSameWeek(Timestamp.now())) {
            week_information.text = resources.getString(R.string.this_week)

        } else {
            // Both neighbour checks take the calendar from the current time and shift it by seven
            // days, then compare with the shown timestamp by week, so any day in that week
            // matches.
            val nextWeek = Timestamp.now().toCalendar()
            nextWeek.add(Calendar.DAY_OF_YEAR, 7)
            if (timestamp.isSameWeek(Timestamp.fromMillis(nextWeek.timeInMillis))) {
                week_information.text = resources.getString(R.string.next_week)

            } else {
                val previousWeek = Timestamp.now().toCalendar()
                previousWeek.add(Calendar.DAY_OF_YEAR, -7)
                if (timestamp.isSameWeek(Timestamp.fromMillis(previousWeek.timeInMillis))) {
                    week_information.text = resources.getString(R.string.last_week)

                } else {
                    // The fallback label spans from `startOfWeek` to `endOfWeek`. Days of the
                    // month are padded to two digits, so the 3rd and the 9th read as "03" and
                    // "09", giving a label such as "Mon 03 - Sun 09".
                    val monday = DateUtils.getDayOfWeekString(timestamp.startOfWeek().getDayOfWeek(), DateUtils.LENGTH_MEDIUM)
                    val sunday = DateUtils.getDayOfWeekString(timestamp.endOfWeek().getDayOfWeek(), DateUtils.LENGTH_MEDIUM)
                    val mondayDigits = DecimalFormat("00").format(timestamp.startOfWeek().getDayOfMonth())
                    val sundayDigits = DecimalFormat("00").format(timestamp.endOfWeek().getDayOfMonth())
                    week_information.text = "$monday $mondayDigits - $sunday $sundayDigits"
                }
            }
        }
    }

    override fun endActivity(backToMonday: Timestamp) {
        // The result is attached to the intent that launched this activity and is read under
        // `EXTRA_TIMESTAMP`.
        intent.putExtra(EXTRA_TIMESTAMP, backToMonday)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showLoader() {
        loader.setVisible()
    }

    override fun hideLoader() {
        loader.setGone()
    }

    override fun enableEditingHabits() {
        edit_button.setVisible()
    }

    override fun disableEditingHabits() {
        edit_button.setGone()
    }

    override fun showHabits() {
        scroll_view.setVisible()
    }

    override fun hideHabits() {
        scroll_view.setGone()
    }

    override fun showErrorMessage() {
        no_content_view.visibility = View.VISIBLE
    }

    override fun removeErrorMessage() {
        no_content_view.setGone()
    }

    // Every call to `finish`, including the one in `endActivity`, plays the slide-out-to-the-right
    // transition.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    companion object {
        const val EXTRA_TIMESTAMP = "extra_timestamp"
    }

}

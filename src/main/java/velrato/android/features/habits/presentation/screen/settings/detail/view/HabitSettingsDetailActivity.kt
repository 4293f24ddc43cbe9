/*
 * Lets the user edit a habit's daily goal and, for habit types that use them, its preferred days.
 * onCreate reads the habit from the launching intent and picks per-type goal limits and texts into
 * a HabitSettingsDetailItem. It hands that item and itself to the presenter, then fills the views
 * through its own View methods. The goal picker writes each confirmed value to the presenter's
 * goalOverride, while the day selector keeps its selection until the presenter reads it back.
 * finish is redirected to the presenter, which calls close to really finish once any changes are
 * saved.
 */
package velrato.android.features.habits.presentation.screen.settings.detail.view

import android.app.Dialog
import android.os.Bundle
import velrato.android.common.data.Language
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setHtmlText
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.ValueFloatDialog
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.unit.UnitPickerDialog
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.presentation.screen.settings.detail.model.HabitSettingsDetailItem
import velrato.android.features.habits.presentation.screen.settings.detail.presenter.HabitSettingsDetailPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.NumberFormat
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_habit_settings_detail.*

/**
 * Used to set the user's goal and day preferences of a habit.
 */
class HabitSettingsDetailActivity : BaseActivity(), HabitSettingsDetailPresenter.View {

    companion object {
        /**
         * Key under which the launching intent must carry the Habit as a Serializable; getHabit
         * casts it on every call.
         */
        const val EXTRA_HABIT = "extra_habit"
    }

    @Inject
    lateinit var presenter: HabitSettingsDetailPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_habit_settings_detail)

        // Injection happens before any presenter access below, so presenter is set by the time its
        // fields are used.
        val component = CommonInjector.getComponent(HabitActivityComponent::class, this) as HabitActivityComponent
        component.inject(this)

        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.setTitle(resources.getString(getHabit().habitType.nameResId))

        scroll_view.syncScrollWith(toolbar)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        scroll_view.applyTopInsets()

        // The picker opens with the confirmed override if there is one, otherwise with the stored
        // goal. The click listener only fires after onCreate has assigned presenter.view.
        dialy_goal_holder.setOnClickWithDefaultDelay {
            presenter.view.showGoalPicker(presenter.settingsDetailItem, presenter.goalOverride ?: presenter.settingsDetailItem.habit.dailyGoal)
        }

        presenter.view = this

        val habitModel = getHabit()
        val habitType = habitModel.habitType

        // Sets the picker limits per type: cardio allows 1 to 300 with the default step, steps
        // 1000 to 50000 in steps of 500, and strength 1 to 99. STEPS also passes a trailing false
        // that the other two omit. Used as an expression, the when has to cover every HabitType.
        presenter.settingsDetailItem = when (habitType) {
            HabitType.CARDIO -> HabitSettingsDetailItem(habitModel, R.string.habit_cardio_description_long, R.string.habit_cardio_world_health_organization_advice, 1f, 300f, Increment.createDefault(), R.plurals.duration_minutes_only_text)
            HabitType.STEPS -> HabitSettingsDetailItem(habitModel, R.string.habit_steps_description_long, R.string.habit_steps_world_health_organization_advice, 1000f, 50000f, Increment.of(500f), R.plurals.steps_only_text, false)
            HabitType.STRENGTH -> HabitSettingsDetailItem(habitModel, R.string.habit_strength_description_long, R.string.habit_strength_world_health_organization_advice, 1f, 99f, Increment.createDefault(), R.plurals.sets_only_text)
        }

        // Both branches seed goalOverride with the stored goal, so onFinish starts from an
        // unchanged goal until the picker confirms another value.
        presenter.goalOverride = when (presenter.settingsDetailItem.usesPreferredDays) {
            true -> presenter.settingsDetailItem.habit.dailyGoal
            false -> presenter.settingsDetailItem.habit.dailyGoal
        }

        presenter.view.showIcon(presenter.settingsDetailItem)
        presenter.view.showDescription(presenter.settingsDetailItem)
        // The first display shows the stored goal, not the override.
        presenter.view.showDailyGoal(presenter.settingsDetailItem, presenter.settingsDetailItem.habit.dailyGoal)
        presenter.view.showAdvice(presenter.settingsDetailItem)
        // Day-based habits get their stored days preselected before the selector is shown. Other
        // habits lose the whole days section.
        when (presenter.settingsDetailItem.usesPreferredDays) {
            true -> {
                presenter.view.setSelectedDays(presenter.settingsDetailItem.habit.preferredDays)
                presenter.view.showDaySelector()
            }
            false -> {
                presenter.view.hidePreferredDays()
            }
        }
    }

    override fun hidePreferredDays() {
        preferred_days_label.setGone()
        preferred_days.setGone()

        // The divider below the goal row is hidden along with the days section.
        dialy_goal_divide_line_bottom.setGone()
    }

    override fun showIcon(settingsDetailItem: HabitSettingsDetailItem) {
        icon.setImageResource(settingsDetailItem.habit.habitType.iconResId)
    }

    override fun showAdvice(settingsDetailItem: HabitSettingsDetailItem) {
        habit_world_health_organization_advice.setText(settingsDetailItem.adviceText)
    }

    override fun showGoalPicker(settingsDetailItem: HabitSettingsDetailItem, simpleGoal: Float) {
        // The unit label uses the plural form for quantity 2. Min and max are truncated to Int, so
        // 1000f becomes 1000.
        val pickerDialog = UnitPickerDialog(this)
            .apply { setUnit(resources.getQuantityString(settingsDetailItem.unitPluralsResId, 2)) }
            .apply { minValue = settingsDetailItem.minValue.toInt() }
            .apply { maxValue = settingsDetailItem.maxValue.toInt() }
            .apply { setIncrement(settingsDetailItem.increment) }
            .apply { initialValue = simpleGoal }
            .apply { title = resources.getString(R.string.habit_set_daily_goal) }
            .apply {
                listener = object : OkCancelDialog.Listener {
                    override fun onOkClicked(dialog: Dialog?) {
                        // Confirming stores the value as the override and refreshes the goal text.
                        // Nothing is saved until the screen is finished.
                        val value = (dialog as ValueFloatDialog).getValue()
                        presenter.goalOverride = value
                        presenter.view.showDailyGoal(presenter.settingsDetailItem, value)
                        dialog.dismiss()
                    }

                    // Cancelling leaves goalOverride and the displayed goal as they were.
                    override fun onCancelClicked(dialog: Dialog?) {
                        dialog?.dismiss()
                    }
                }
            }

        pickerDialog.show()
    }

    override fun showDaySelector() {
        preferred_days.setVisible()
    }

    override fun showDescription(settingsDetailItem: HabitSettingsDetailItem) {
        description.setHtmlText(resources.getString(settingsDetailItem.descriptionResId))
    }

    override fun getHabit(): Habit {
        // The cast fails if the intent lacks EXTRA_HABIT or holds another type under it.
        return intent.getSerializableExtra(EXTRA_HABIT) as Habit
    }

    override fun showDailyGoal(settingsDetailItem: HabitSettingsDetailItem, simpleGoal: Float) {
        // The plural form is chosen from the truncated goal, so 1.5 picks the form for 1. The
        // number itself keeps its decimals through NumberFormat, giving "1.5" followed by the unit
        // in an English locale.
        var dailyGoalString = resources.getQuantityString(settingsDetailItem.unitPluralsResId, simpleGoal.toInt())
        dailyGoalString = "${NumberFormat.getNumberInstance(Language.getDefaultLocale()).format(simpleGoal)} $dailyGoalString"
        daily_goal_value.text = dailyGoalString
    }

    override fun getSelectedDayIndices(): Set<Int> {
        return preferred_days.selectedDays
    }

    override fun close() {
        // Calls the base finish directly, because calling this class's finish here would send
        // control back to the presenter.
        super.finish()

        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun finish() {
        // Any finish, including the default back handling, goes through onFinish, which decides
        // whether to save before calling close.
        presenter.onFinish()
    }

    override fun setSelectedDays(days: Set<Habit.Day>) {
        // The selector stores day indices, so each Day is mapped to its dayIndex, the mapping that
        // onFinish reverses.
        preferred_days.selectedDays = days.map { it.dayIndex }.toMutableSet()
    }

    override fun onPause() {
        super.onPause()

        // Unsubscribes everything in the presenter's CompositeSubscription. In RxJava 1, clear
        // leaves the composite usable for later additions.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        // Logs the screen on each resume, not only the first.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.HABITS_SETTINGS_DETAIL)
    }
}

/*
 * Adds a content widget that shows the steps, cardio and strength habit cards. setupViews injects
 * the presenter and the club features. onContentReady inflates the layout, wires the card
 * listeners and the title action, and registers this widget as the presenter's view.
 * onContentShown starts a load, and showHabits sends each loaded habit to the card for its type.
 * The club's habits feature flag decides whether the widget has content.
 */
package velrato.android.features.habits.presentation.widget.habitplanoverview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.features.habits.presentation.widget.habitcard.HabitCardWidget
import velrato.android.features.habits.presentation.widget.habitplanoverview.presenter.HabitPlanOverviewWidgetPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class HabitPlanOverviewWidget(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs), HabitPlanOverviewWidgetPresenter.View {

    @Inject
    lateinit var presenter: HabitPlanOverviewWidgetPresenter

    @Inject
    lateinit var clubFeatures: ClubFeatures

    /**
     * Injection has to happen before presenter or clubFeatures is touched, because both are
     * lateinit.
     */
    override fun setupViews() {
        (CommonInjector.getComponent(HabitViewComponent::class, this) as HabitViewComponent).inject(this)
    }

    override fun onContentShown() {
        presenter.loadHabits()
    }

    override fun onContentReady() {
        // The layout is inflated without a parent and handed to the base widget as its content.
        setContentView(View.inflate(context, R.layout.widget_habit_plan_overview, null))
        clearContentPadding()
        setTitle(resources.getString(R.string.weekly_goals))
        setTopActionRes(R.string.manage) {
            presenter.navigator.navigateToHabitSettings()
        }

        // One listener object is shared by all three cards. A click opens the detail screen for
        // the habit that the card holds.
        with(object : HabitCardWidget.OnHabitClickListener {
            override fun onHabitClick(habit: Habit) {
                presenter.navigator.navigateToHabitDetail(habit)
            }
        }) {
            findViewById<HabitCardWidget>(R.id.steps_habit).listener = this
            findViewById<HabitCardWidget>(R.id.cardio_habit).listener = this
            findViewById<HabitCardWidget>(R.id.strength_habit).listener = this
        }
        // Setting the view here makes it available before loadHabits delivers a result.
        presenter.view = this
    }

    override fun isEnabledForContent(): Boolean {
        return clubFeatures.habitsEnabled()
    }

    override fun showHabits(habits: List<Habit>) {
        // A card whose type is absent from the list keeps its previous state. If two habits share
        // a type, the later one wins.
        habits.forEach {
            when (it.habitType) {
                HabitType.STEPS -> findViewById<HabitCardWidget>(R.id.steps_habit).setData(it)
                HabitType.CARDIO -> findViewById<HabitCardWidget>(R.id.cardio_habit).setData(it)
                HabitType.STRENGTH -> findViewById<HabitCardWidget>(R.id.strength_habit).setData(it)
            }
        }
    }
}

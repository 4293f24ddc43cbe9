/*
 * A card layout that acts as the presenter's View. On creation it inflates its layout, injects
 * itself, links the card click to habits navigation and registers itself as the presenter's view.
 * When a host calls `reloadHabits`, the presenter calls back into this class to show or hide the
 * whole card and its enabled or disabled containers. It then passes up to three habits to fixed
 * progress slots. `animateProgress` is a one-shot flag that the next `showHabits` call uses and
 * then clears.
 */
package velrato.android.features.habits.presentation.widget.habitsweekoverview.view

import velrato.android.common.presentation.widget.circularprogressbar.CircularProgressBar.Companion.setProgress
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.circularprogressbar.CircularProgressBar
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.features.habits.presentation.widget.habitsweekoverview.presenter.HabitsWeekOverviewWidgetPresenter
import velrato.android.features.habits.presentation.widget.habitweekprogress.HabitWeekProgressWidget
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class HabitsWeekOverviewWidget(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), HabitsWeekOverviewWidgetPresenter.View {

    @Inject lateinit var presenter: HabitsWeekOverviewWidgetPresenter

    /**
     * Each access calls findViewById again. There are only three slots, so habits after the third
     * are never displayed.
     */
    private val allWeekHabitsViews get() = listOf<HabitWeekProgressWidget>(
        findViewById(R.id.habit_progress_1),
        findViewById(R.id.habit_progress_2),
        findViewById(R.id.habit_progress_3)
    )

    // When set, the next showHabits call animates the progress bars one after another
    var animateProgress = false

    init {
        inflate(context, R.layout.widget_habits_week_overview, this)

        (CommonInjector.getComponent(HabitViewComponent::class, this) as HabitViewComponent).inject(this)

        findViewById<CardView>(R.id.card).setOnClickListener { presenter.navigator.navigateToHabits() }
        // Registering here sets the presenter's lateinit view before any load can call back into
        // it.
        presenter.view = this
    }

    override fun showHabits(habits: List<HabitWeek>) {
        // Fills slots in order and hides the rest. For example, with two habits, slots one and two
        // are filled and slot three is gone.
        allWeekHabitsViews.forEachIndexed { index, widget ->
            if (index < habits.size){
                widget.setVisible()
                widget.setData(habits[index])
            } else {
                widget.setGone()
            }
        }
        if (animateProgress) {
            // Cleared first so that only this single call animates.
            animateProgress = false
            allWeekHabitsViews.forEachIndexed { index, widget ->
                val progressBar = widget.findViewById<CircularProgressBar>(R.id.habit_progress)

                // The duration grows with the slot index, giving 400, 800 and 1200 ms, which
                // staggers the bars. It is set for all three slots, including hidden ones.
                progressBar.animationDuration = (index + 1L) * 400
                progressBar.setProgress(100f)
            }
        }
    }

    override fun showEnabledHabits() {
        findViewById<ConstraintLayout>(R.id.enabled_habits_container).setVisible()
    }

    override fun hideEnabledHabits() {
        findViewById<ConstraintLayout>(R.id.enabled_habits_container).setGone()
    }

    override fun show() {
        setVisible()
    }

    override fun hide() {
        setGone()
    }

    /**
     * Public entry point for the host to refresh the card through the presenter.
     */
    fun reloadHabits() {
        presenter.loadHabits()
    }

    override fun showDisabledHabits() {
        findViewById<ConstraintLayout>(R.id.disabled_habits_container).setVisible()
    }

    override fun hideDisabledHabits() {
        findViewById<ConstraintLayout>(R.id.disabled_habits_container).setGone()
    }

    companion object {
        const val initialState = 0
    }
}

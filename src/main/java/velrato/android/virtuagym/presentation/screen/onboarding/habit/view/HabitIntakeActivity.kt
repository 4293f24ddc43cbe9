/*
 * Hosts the habit intake screen. onCreate inflates the layout, injects the presenter, wires the
 * get-started button and registers itself as the presenter's view; each onResume then calls
 * loadHabits, which calls back into showHabits.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.habit.view

import android.os.Bundle
import androidx.cardview.widget.CardView
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitsWeekOverviewWidget
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.onboarding.habit.presenter.HabitIntakePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class HabitIntakeActivity : BaseActivity(), HabitIntakePresenter.View {

    @Inject lateinit var presenter: HabitIntakePresenter

    override fun showHabits() {
        val habitsWeekOverviewWidget = findViewById<HabitsWeekOverviewWidget>(R.id.habits_week_overview)
        habitsWeekOverviewWidget.animateProgress = true
        // Clearing the click listener and the foreground leaves the week overview card for display
        // only, with no tap action or touch overlay.
        habitsWeekOverviewWidget.findViewById<CardView>(R.id.card).setOnClickListener(null)
        habitsWeekOverviewWidget.findViewById<CardView>(R.id.card).foreground = null
        findViewById<HabitsWeekOverviewWidget>(R.id.habits_week_overview).reloadHabits()
    }

    override fun finishScreen() {
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_intake_habits)

        // Injection:
        Injector.activityComponent(this).inject(this)

        findViewById<BrandAwareRaisedButton>(R.id.get_started_button).setOnClickWithDefaultDelay {
            // Club or pro members go straight home; everyone else is sent to pro intake.
            if (presenter.userDetails.isClubMember() || presenter.userDetails.isProMember()) {
                presenter.navigator.openHome()
            }
            else {
                presenter.navigator.openProIntake()
            }
            // presenter.view is this activity, so this closes the intake screen after navigating.
            presenter.view.finishScreen()
        }

        // Set here so the view exists before onResume calls loadHabits.
        presenter.view = this
    }

    override fun onResume() {
        super.onResume()
        presenter.loadHabits()
    }

    companion object {}
}

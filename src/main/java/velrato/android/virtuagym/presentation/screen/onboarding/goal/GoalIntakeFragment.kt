/*
 * Shows the onboarding goal choices in a two-column grid and records the one the user picks.
 * onViewCreated injects dependencies, inflates the layout, attaches the adapter and then asks the
 * presenter to load goals, which come back through showGoalItems or onGoalIntakeDone. Selection
 * state lives only in presenter.goalItems: the presenter writes it on load, and the fragment
 * rebuilds it on every tap. When the user presses next, the selected goal's id is saved to
 * preferences and the flow moves on through the breadcrumb listener.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.goal

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.onboarding.goal.model.GoalIntakeItem
import velrato.android.virtuagym.presentation.screen.onboarding.goal.presenter.GoalIntakePresenter
import velrato.android.virtuagym.presentation.screen.onboarding.goal.view.GoalIntakeAdapter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class GoalIntakeFragment : BreadCrumbFragment(), GoalIntakePresenter.View {
    @Inject
    lateinit var presenter: GoalIntakePresenter

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var adapter: GoalIntakeAdapter

    override fun getAnalyticsScreen(): AnalyticsScreen = AnalyticsScreen.INTAKE_GOAL

    /**
     * Every row is rebound after the list is submitted, so the selected and unselected states are
     * redrawn on all visible cells.
     */
    override fun showGoalItems(goalItems: List<GoalIntakeItem>) {
        adapter.submitList(goalItems)
        adapter.notifyDataSetChanged()
    }

    /**
     * The listener is null-safe, so nothing happens if no listener is attached.
     */
    override fun onGoalIntakeDone() {
        listener?.onNextStep()
    }

    fun onSetupComplete() {
    }

    override fun onNextClicked() {
        // The presenter is injected only in onViewCreated, so a next click before that point is
        // ignored.
        if (::presenter.isInitialized) {
            // Returns early if no item is selected; the presenter marks the first goal selected on
            // load, so a goal is found once items are shown.
            val selectedGoal = presenter.goalItems.firstOrNull { it.isSelected }?.goal ?: return
            // The id is stored as a Long under this key, so picking a goal with id 7 stores 7.
            VelratoAppBase.prefs.putLong("intake_selected_goal", selectedGoal.id)
            // presenter.view is this fragment once loadGoalItems has run, so this call ends in
            // onGoalIntakeDone and then listener.onNextStep.
            presenter.view.onGoalIntakeDone()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Init dependency injection.
        Injector.fragmentComponent(this).inject(this)

        // Init UI.
        setTitle(R.string.intake_goal_title)
        setContentView(View.inflate(context, R.layout.fragment_intake_goal, null))

        // Init views.
        val layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.grid).layoutManager = layoutManager

        adapter = GoalIntakeAdapter(object : GoalIntakeAdapter.Listener {
            override fun onItemClick(item: GoalIntakeItem) {
                // Marks the tapped goal as the only selected one.
                presenter.goalItems = presenter.goalItems.map {
                    // Exactly one item stays selected: with goal ids 1, 2 and 3, tapping 3 gives
                    // the states false, false and true.
                    GoalIntakeItem(it.goal, it.goal.id == item.goal.id)
                }
                showGoalItems(presenter.goalItems)
            }
        })
        // The adapter must be assigned before loadGoalItems runs, because showGoalItems uses the
        // lateinit adapter.
        requireView().findViewById<RecyclerView>(R.id.grid).adapter = adapter

        // Continue onboarding flow.
        presenter.loadGoalItems(this)
    }

    override fun onResume() {
        super.onResume()
        // The screen is logged on every resume, not only on first creation.
        firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.INTAKE_GOAL)
    }
}

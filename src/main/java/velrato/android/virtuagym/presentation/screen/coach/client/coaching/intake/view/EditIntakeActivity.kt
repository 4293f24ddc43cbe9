/*
 * Edit screen that sets itself as the intake presenter's view, loads the goals and main goal, and
 * saves the spinner's position from the save menu item. The spinner lists "none" before the goal
 * names, matching the presenter's offset of one. The description and text setters do nothing here
 * because the card shows those.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import training.details.ActivityCheckedChangeListener
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.presenter.IntakePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Picks the client's main goal from the club goals; position 0 of the spinner is "no goal".
 */
class EditIntakeActivity : BaseActivity(), IntakePresenter.View {

    @Inject
    lateinit var presenter: IntakePresenter

    private val goalSpinner by lazy { findViewById<Spinner>(R.id.goal_spinner) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_intake)
        // Injection must come before the presenter is used below.
        Injector.activityComponent(this).inject(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        findViewById<CheckBox>(R.id.questionnaire_checkbox).setOnCheckedChangeListener(ActivityCheckedChangeListener(this))
        // The view is set before loading so that the presenter's results have a target.
        presenter.view = this
        presenter.loadIntake()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item falls through to the base class.
        if (item.itemId != R.id.menu_save) {
            return super.onOptionsItemSelected(item)
        }
        // Passes the raw position; the presenter subtracts one to skip the none entry.
        presenter.saveMainGoal(goalSpinner.selectedItemPosition)
        return true
    }

    override fun setMandatoryQuestionnaire(mandatory: Boolean) {
        findViewById<CheckBox>(R.id.questionnaire_checkbox).isChecked = mandatory
    }

    override fun setMainGoalDescription(description: String?) = Unit

    override fun setGoalOptions(goals: List<Goal>) {
        // Entry 0 is the none string, so goal i sits at position i + 1.
        goalSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
            listOf(getString(R.string.none)) + goals.map { it.name })
    }

    override fun setSelectedMainGoal(position: Int) = goalSpinner.setSelection(position)

    override fun setMainGoalText(text: String) = Unit

    override fun clearMainGoalText() = Unit
}

/*
 * Card showing the client's main goal and its description. It acts as the intake presenter's view
 * and ignores the setters meant for the edit screen. Its content is built only when the card
 * becomes visible, and a refresh reloads the intake.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.presenter.IntakePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Card with the client's main goal; its edit action opens the intake screen.
 */
class IntakeCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), IntakePresenter.View {

    @Inject
    lateinit var presenter: IntakePresenter

    override fun initContentViews() {
        // Only injects here; the layout and the presenter hookup wait until the content becomes
        // visible.
        Injector.viewComponent(this).inject(this)
    }

    override fun onContentVisible() {
        setTitle(resources.getString(R.string.card_intake_title))
        setContentView(inflate(context, R.layout.widget_intake_card, null))
        setTopAction(resources.getString(R.string.menu_edit), MultiViewClickListener(this))
        // The view is set before loading so that the presenter's results reach this card.
        presenter.view = this
        presenter.loadIntake()
    }

    override fun isContentAvailable() = true

    override fun refreshContent() = presenter.loadIntake()

    override fun setMandatoryQuestionnaire(mandatory: Boolean) = Unit

    override fun setMainGoalDescription(description: String?) {
        findViewById<TextView>(R.id.main_goal_description).text = description
    }

    override fun setGoalOptions(goals: List<Goal>) = Unit

    override fun setSelectedMainGoal(position: Int) = Unit

    override fun setMainGoalText(text: String) {
        findViewById<TextView>(R.id.main_goal).text = text
    }

    override fun clearMainGoalText() {
        // Without a goal, the main goal text shows the none string.
        findViewById<TextView>(R.id.main_goal).setText(R.string.none)
    }
}

/*
 * Card that lists a coach's skills. onContentVisible inflates it and attaches it to the presenter,
 * refreshContent starts the presenter's bus subscription, and the presenter then calls setSkills
 * and showCard or hideCard.
 */
package velrato.android.virtuagym.presentation.widget.card.solranix.skills.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.coaching.domain.model.coachprofile.CoachSkill
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.solranix.skills.presenter.CoachSkillsCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * A coach's skills on the coach detail screen, in the brand colour.
 */
class CoachSkillsCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), CoachSkillsCardPresenter.View {

    @Inject lateinit var presenter: CoachSkillsCardPresenter
    @Inject lateinit var primaryColor: PrimaryColor

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun isContentAvailable() = true

    override fun onContentVisible() {
        setContentView(View.inflate(context, R.layout.widget_coach_skills_card, null))
        setTitle(resources.getString(R.string.skills))
        presenter.view = this
    }

    /** The screen resumes it (its pause unsubscribes): the profile it loads next reaches the card. */
    override fun refreshContent() = presenter.start()

    /**
     * Shows or hides the whole card, not just the skills list.
     */
    override fun showCard() {
        visibility = View.VISIBLE
    }

    override fun hideCard() {
        visibility = View.GONE
    }

    override fun setSkills(skills: List<CoachSkill>) {
        val container = findViewById<LinearLayout>(R.id.skills)
        // The container is cleared first, so each call replaces the list, and an empty list leaves
        // it empty.
        container.removeAllViews()
        skills.forEach { skill ->
            container.addView(TextView(context).apply {
                text = skill.name
                // The brand colour is read when the rows are built, so a later colour change shows
                // only after the next setSkills.
                setTextColor(primaryColor.currentColor())
            })
        }
    }
}

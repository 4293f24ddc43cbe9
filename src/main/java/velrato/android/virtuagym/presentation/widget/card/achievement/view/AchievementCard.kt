/*
 * Shows a card of up to four achievements that is driven by an injected presenter. The presenter
 * is injected in initContentViews. onContentVisible inflates the layout, wires the "show all"
 * action and binds the presenter, which then calls back through AchievementCardView. Each item
 * click is published on AchievementCardBus rather than sent straight to the presenter. The
 * presenter is lateinit, so injection must happen before onContentVisible or onDetachedFromWindow
 * reach it.
 */
package velrato.android.virtuagym.presentation.widget.card.achievement.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.common.presentation.widget.circle.BrandAwareCircle
import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.features.achievements.presentation.widget.AchievementBadge
import velrato.android.features.achievements.presentation.widget.AchievementDialog
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.achievement.presenter.AchievementCardPresenter
import velrato.android.virtuagym.presentation.widget.card.achievement.AchievementCardBus
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class AchievementCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs),
    AchievementCardView {

    @Inject
    lateinit var presenter: AchievementCardPresenter

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun onContentVisible() {
        val contentView = View.inflate(context, R.layout.widget_achievements, null)
        setContentView(contentView)

        // The top action forwards clicks to the presenter, so the presenter decides what "show
        // all" does.
        setTopAction(resources.getString(R.string.show_all), View.OnClickListener {
            presenter.onShowAllClicked()
        })

        // Binding comes last so that the presenter's calls find the inflated content and its item
        // views already in place.
        presenter.bindView(this)
    }

    override fun showAchievementDetails(achievement: Achievement) {
        AchievementDialog(context, achievement).show()
    }

    override fun showAchievements(achievementList: List<Achievement>) {
        // At most the first four achievements are shown
        val maxIndex = if (achievementList.size > 3) 3 else achievementList.size - 1
        for (i in 0..maxIndex) {
            // This needs the achievements layout to hold at least four children that are all
            // AchievementCardItemView, or the cast and index fail. Children past maxIndex are left
            // untouched.
            val item = findViewById<ConstraintLayout>(R.id.achievements).getChildAt(i) as AchievementCardItemView
            item.achievement = achievementList[i]
            item.visibility = View.VISIBLE
            item.setOnClickListener {
                // item.achievement is read when the click happens, so a rebind sends the newer
                // achievement.
                AchievementCardBus.sAchievementItemClickedObservable.onNext(item.achievement)
            }

            item.findViewById<AchievementBadge>(R.id.badge).bindAchievement(item.achievement)
            item.findViewById<TextView>(R.id.achievement_name).text = item.achievement.name

            // The dot appears only for unseen achievements. It is set both ways because item views
            // are reused across calls.
            if (item.achievement.isUnseen()) {
                item.findViewById<BrandAwareCircle>(R.id.new_indicator).visibility = View.VISIBLE
            } else {
                item.findViewById<BrandAwareCircle>(R.id.new_indicator).visibility = View.GONE
            }
        }
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun isContentAvailable(): Boolean {
        // Always true, so the card never reports itself empty.
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clearing the presenter's subscriptions stops updates from reaching a detached view.
        presenter.subscriptions.clear()
    }

    override fun refreshContent() {
        // no op
    }

    override fun setCardTitle(title: String) {
        setTitle(title)
    }
}

/*
 * Shows an OK dialog for one achievement with its badge, its name, a message that depends on
 * whether it was earned and, for earned ones, the day it was earned. The title is set when the
 * dialog is built, and setupContentViews fills the content views from the achievement passed to
 * the constructor.
 */
package velrato.android.features.achievements.presentation.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.dialog.base.OkDialog
import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.features.achievements.injection.component.AchievementsViewComponent
import velrato.android.virtuagym.pro.lasalle45.R

class AchievementDialog(context: Context, val achievement: Achievement) :
    OkDialog(context) {

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_achievement
    }

    init {
        setTitle(R.string.dialog_achievement_title)
    }

    /**
     * The component is looked up through the badge view inside the dialog's content and is then
     * used to inject this dialog.
     */
    override fun setupContentViews() {
        (CommonInjector.getComponent(AchievementsViewComponent::class, findViewById<AchievementBadge>(R.id.badge)) as AchievementsViewComponent)
            .inject(this)

        findViewById<AchievementBadge>(R.id.badge)
            .bindAchievement(achievement)
        findViewById<TextView>(R.id.name)
            .text = achievement.name

        // Earned achievements show their achieved message; open ones show the hint instead.
        when {
            achievement.achieved -> findViewById<TextView>(R.id.message).text =
                achievement.achievedMessage
            else -> findViewById<TextView>(R.id.message).text = achievement.hint
        }
        if (achievement.achieved) {
            // Fills the achieved_on format string with "today", "yesterday" or, for older days,
            // the date in the device's short date format.
            val achievedOn = context.resources.getString(
                R.string.achieved_on,
                when {
                    achievement.timestampAchieved.isToday() -> {
                        context.resources.getString(R.string.today)
                    }
                    achievement.timestampAchieved.isYesterday() -> {
                        context.resources.getString(R.string.yesterday)
                    }
                    else -> {
                        android.text.format.DateFormat.getDateFormat(context)
                            .format(achievement.timestampAchieved.toDate())
                    }
                }
            )
            findViewById<TextView>(R.id.achieved_on).text = achievedOn
            findViewById<TextView>(R.id.achieved_on).visibility = View.VISIBLE
        } else {
            // GONE removes the line from the layout entirely for achievements not yet earned.
            findViewById<TextView>(R.id.achieved_on).visibility = View.GONE
        }
    }
}

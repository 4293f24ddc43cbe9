/*
 * Builds one achievement row: construction inflates the row layout into this view and injects its
 * dependencies. AchievementCard assigns achievement and binds its badge and name, so achievement
 * must be set before anything reads it.
 */
package velrato.android.virtuagym.presentation.widget.card.achievement.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.achievement.AchievementCardBus
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class AchievementCardItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Stays uninitialised until AchievementCard assigns it, and reading it earlier throws.
     */
    lateinit var achievement: Achievement
    @Inject
    lateinit var bus: AchievementCardBus

    init {

        View.inflate(context, R.layout.widget_achievement_card_item, this)
        // Injection runs after inflation, inside init, so bus is ready once the constructor
        // returns.
        Injector.viewComponent(this).inject(this)
    }
}

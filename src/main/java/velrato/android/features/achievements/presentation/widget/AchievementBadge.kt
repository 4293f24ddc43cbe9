/*
 * Draws a square achievement badge that shows the earned thumbnail image or, while the achievement
 * is still open, a progress ring with a percentage. The view is built from XML, which inflates its
 * children and fills the injected loader, brand colour and host name; bindAchievement then stores
 * the achievement and switches which children are visible, setting every child again so one badge
 * can be rebound to another achievement in either state.
 */
package velrato.android.features.achievements.presentation.widget

import velrato.android.common.presentation.widget.circularprogressbar.CircularProgressBar.Companion.setProgress
import android.content.Context
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.setInvisible
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.widget.circularprogressbar.CircularProgressBar
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.features.achievements.injection.component.AchievementsViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class AchievementBadge : RelativeLayout {

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var primaryColor: PrimaryColor

    @Inject
    lateinit var platformUrl: PlatformUrl

    /**
     * Holds the last achievement passed to bindAchievement; reading it before the first bind
     * throws.
     */
    lateinit var achievement: Achievement

    /**
     * This XML-inflation constructor is the only one, so the badge must come from a layout.
     * Inflating before injecting means the children exist when bindAchievement looks them up.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.widget_achievement_badge, this)
        (CommonInjector.getComponent(AchievementsViewComponent::class, this) as AchievementsViewComponent)
            .inject(this)
    }

    fun bindAchievement(achievement: Achievement) {
        this.achievement = achievement

        if (achievement.achieved) {
            findViewById<ImageView>(R.id.thumb).visibility = View.VISIBLE
            findViewById<CircularProgressBar>(R.id.chart_background).setInvisible()
            findViewById<CircularProgressBar>(R.id.chart_progress).setInvisible()
            findViewById<BrandAwareTextView>(R.id.percentage).setInvisible()
            findViewById<BrandAwareTextView>(R.id.percentage_sign).setInvisible()

            // The thumb value is appended to the live host name and the fixed images directory, so
            // it must be a path relative to that directory.
            val url = platformUrl.getLiveHostname() + "/images/achievements/" + if (achievement.achieved) {
                achievement.definition.thumb
            } else {
                "not_achieved.png"
            }

            imageLoader
                .load(url)
                .intoView(findViewById<ImageView>(R.id.thumb))

        } else {
            val progress = achievement.progress
            findViewById<CircularProgressBar>(R.id.chart_background).setVisible()
            findViewById<CircularProgressBar>(R.id.chart_progress).setVisible()
            findViewById<BrandAwareTextView>(R.id.percentage).setVisible()
            findViewById<BrandAwareTextView>(R.id.percentage_sign).setVisible()

            // INVISIBLE rather than GONE keeps the thumb's space in the RelativeLayout, so the
            // badge keeps its size while the ring shows.
            findViewById<ImageView>(R.id.thumb).visibility = View.INVISIBLE
            findViewById<CircularProgressBar>(R.id.chart_progress).setProgress(progress.toFloat())
            findViewById<CircularProgressBar>(R.id.chart_progress)
                .color = primaryColor.currentColor()
            // The percentage view gets the raw progress value, so a progress of 45 shows "45"
            // beside the separate percentage sign view, matching the ring set above.
            findViewById<BrandAwareTextView>(R.id.percentage).text = progress.toString()
        }
    }

    // Uses the width spec for both dimensions so the badge stays square.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}

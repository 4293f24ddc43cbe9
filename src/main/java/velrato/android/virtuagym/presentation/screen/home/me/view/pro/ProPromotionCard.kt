/*
 * Shows a card promoting the pro upgrade to users who are not pro members and whose club does not
 * hide the promotion. initContentViews injects the lateinit dependencies that the other overrides
 * read, so it must run before any of them. When the content becomes visible, the card inflates its
 * layout, restyles it for club users and opens the pro screen on click.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view.pro

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.branding.PrimaryDarkColor
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class ProPromotionCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs) {

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var primaryDarkColor: PrimaryDarkColor

    override fun isContentAvailable(): Boolean {
        return !userDetails.isProMember() && !clubFeatures.isProPromotionHidden()
    }

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun refreshContent() {
    }

    override fun onContentVisible() {
        val contentView = View.inflate(context, R.layout.widget_pro_promotion_view, null)
        setContentView(contentView)
        // Only users with a club get the club wording and a branded gradient; everyone else keeps
        // the layout's default content.
        if (userDetails.hasClub()) {
            val getProTitle = findViewById<View>(R.id.get_pro_title) as TextView
            getProTitle.text = resources.getString(R.string.become_pro_become_pro)
            val getProSubtitle = findViewById<View>(R.id.get_pro_subtitle) as TextView
            getProSubtitle.text = resources.getString(R.string.pro_promotion)

            val proPromotionCard = findViewById<View>(R.id.pro_banner) as ImageView
            // Clearing the image lets the gradient background show through the banner.
            proPromotionCard.setImageDrawable(null)

            // The gradient runs from the dark primary color on the left to the primary color on
            // the right, read from the current branding values.
            val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(primaryDarkColor.currentColor(), primaryColor.currentColor()))
            proPromotionCard.background = gradient
        }

        setCardClickListener {
            navigator.navigateToPro(null)
        }
    }
}

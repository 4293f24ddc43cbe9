/*
 * Shows an explore card for Mindvibe audio content, available only when the club has the feature
 * enabled. Dependencies are injected in initContentViews. onContentVisible then inflates the
 * layout, tints the button and sends both button and whole-card taps to openMindvibe. That routine
 * logs an explore-item click. It then sends pro members to a localized audio link through the
 * deeplink handler, and shows everyone else a become-pro dialog that can lead on to the pro
 * screen.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.mindvibe

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.google.android.material.button.MaterialButton
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class MindvibeCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs) {

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var deeplinkHandler: DeeplinkHandler
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var becomeProController: BecomeProController

    /**
     * Reads clubFeatures, so initContentViews must have run first; reading a lateinit field before
     * injection throws.
     */
    override fun isContentAvailable(): Boolean {
        return clubFeatures.isMindvibeEnabled()
    }

    override fun initContentViews() {
        // Fills every @Inject field above from the view component; nothing in this card may touch
        // those fields until this has run.
        Injector.viewComponent(this).inject(this)
    }

    /**
     * Left empty because the content is a fixed layout and membership is checked at tap time, so
     * there is nothing to reload.
     */
    override fun refreshContent() {}

    override fun onContentVisible() {
        // Inflated without a parent and handed to setContentView, so each call builds a fresh view
        // tree.
        val content = View.inflate(context, R.layout.widget_mindvibe_card, null)
        setContentView(content)

        val shopNowButton = findViewById<MaterialButton>(R.id.button)
        shopNowButton.setTextColor(accentColor.currentColor())

        // Button and card share one handler, so a tap on either logs the same event and takes the
        // same path.
        shopNowButton.setOnClickWithDefaultDelay { openMindvibe(this) }
        setCardClickListener { openMindvibe(this) }
    }

    companion object {
        private fun openMindvibe(card: MindvibeCard) {
            val analyticsParameterBuilder = AnalyticsParameterBuilder()
            analyticsParameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_TYPE, "mindvibe")
            // Logged before the membership check, so every tap is counted, pro or not.
            card.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_EXPLORE_ITEM_CLICK, analyticsParameterBuilder)

            // Pro members go straight to the content; the URL comes from a string resource, so
            // each locale can point at its own audio.
            if (card.userDetails.isProMember()) {
                val uri = Uri.parse(card.resources.getString(R.string.mindvibe_localized_audio_url))
                card.deeplinkHandler.handleDeepLink(uri)
            } else {

                // The controller calls this back with a message type, and its translation is
                // passed on to the pro screen.
                val becomeProListener = object : BecomeProController.Listener {
                    override fun onProRequired(messageType: BecomeProController.BecomeProMessageType) {
                        card.navigator.navigateToPro(messageType.translation)
                    }
                }

                card.becomeProController.showClubUserBecomeProDialog(BecomeProController.BecomeProMessageType.MINDVIBE, becomeProListener)
            }
        }
    }

}

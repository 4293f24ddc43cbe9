/*
 * A content widget that shows at most two challenges, or a promotion panel for the empty and
 * offline states, and passes every click to an injected presenter. Dependencies are injected in
 * setupViews. onContentReady then inflates the layout, attaches itself as the presenter's view and
 * asks for challenges from index zero. The presenter answers through showChallenges,
 * showEmptyState, showNoNetwork, setCardTitle and showCard. Because the fields are lateinit,
 * reading them before injection throws.
 */
package velrato.android.virtuagym.presentation.widget.card.challenge.view

import android.content.Context
import android.util.AttributeSet
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.widget.card.challenge.presenter.ChallengeCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ChallengeCard(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs), ChallengeCardPresenter.View {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    @Inject
    lateinit var presenter: ChallengeCardPresenter
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var clubFeatures: ClubFeatures

    override fun setupViews() {
        // Must run before isEnabledForContent or onContentReady reads the lateinit fields, or
        // those reads throw UninitializedPropertyAccessException.
        Injector.viewComponent(this).inject(this)
    }

    override fun isEnabledForContent(): Boolean {
        // True only when challenges are enabled for the club and the user either has a coach
        // client or has no coaching features, so a user with coaching features but no coach client
        // gets false.
        return clubFeatures.isChallengesEnabled && (userDetails.hasCoachClient() || !userDetails.hasCoachingFeatures())
    }

    override fun onContentShown() {
        presenter.onCardVisible()
    }

    override fun onContentReady() {
        setContentView(inflate(context, R.layout.widget_challenge_card, null))
        clearContentPadding()
        setTopAction(resources.getString(R.string.show_all), { presenter.onShowAllClicked() })

        // The view is attached before loading so the presenter has something to call back with the
        // results.
        presenter.attachView(this)
        presenter.loadChallenges(DEFAULT_INDEX)
    }

    override fun showChallenges(challenges: List<Challenge>) {
        // Only two slots exist, so challenges past the second are ignored, and with a single
        // challenge the second slot is set gone.
        val challengeViews = arrayOf<ChallengeItemView>(findViewById(R.id.challenge_card_1), findViewById(R.id.challenge_card_2))
        for ((i, challengeView: ChallengeItemView) in challengeViews.withIndex()) {
            if (i < challenges.size) {
                val challenge = challenges[i]
                with(challengeView) {
                    setData(challenge)
                    isClickable = true
                    // Each slot's listener captures that slot's own challenge and is replaced on
                    // every call.
                    setOnClickListener { presenter.onChallengeClicked(challenge) }
                    setVisible()
                }
            } else {
                challengeView.setGone()
            }
        }
        // Removes any empty-state or offline promotion left over from an earlier state.
        hidePromotion()
    }

    override fun setCardTitle(title: String) {
        setTitle(title)
    }

    override fun refresh() {
        hidePromotion()
    }

    override fun showEmptyState() {
        // Users with coaching features get the no-joined-challenges text and everyone else gets
        // the general promotion.
        showPromotion(R.drawable.ic_challenge_stars,
                if (userDetails.hasCoachingFeatures()) R.string.client_no_joined_challenges else R.string.challenge_card_promotion,
                { presenter.onPromotionClicked() },
                false)
    }

    override fun showNoNetwork() {
        showPromotion(
                R.drawable.ic_no_network_connection,
                R.string.error_no_network_connection,
                { presenter.onRetryClicked() },
                false
        )
    }

    override fun showCard() {
        setVisible()
    }

}

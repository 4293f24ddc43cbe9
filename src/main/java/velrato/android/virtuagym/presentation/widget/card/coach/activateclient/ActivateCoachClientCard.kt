/*
 * Card whose buttons forward to ActivateCoachClientCardPresenter. It shows or hides itself as the
 * presenter reports whether the selected client is pending, and refreshContent asks the presenter
 * to check again.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.activateclient

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Lets the coach invite a client who has not activated the account yet, or activate it by hand.
 */
class ActivateCoachClientCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), ActivateCoachClientCardPresenter.View {

    @Inject lateinit var presenter: ActivateCoachClientCardPresenter

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun isContentAvailable() = true

    override fun onContentVisible() {
        setContentView(View.inflate(context, R.layout.widget_activate_coach_client_card, null))
        findViewById<View>(R.id.send_invitation_button).setOnClickListener { presenter.onSendInvitationClicked() }
        findViewById<View>(R.id.activate_manually_button).setOnClickListener { presenter.onActivateManuallyClicked() }
        // Set before start, because start checks the client and calls back into the card.
        presenter.view = this
        presenter.start()
    }

    override fun refreshContent() = presenter.onClientActivated()

    override fun showActivation(clientName: String) {
        // The whole card is shown or hidden, not only its text.
        visibility = View.VISIBLE
        // The client's first name goes into the explanation string.
        findViewById<TextView>(R.id.explanation_text).text = resources.getString(R.string.activate_client_explanation, clientName)
    }

    override fun hideActivation() {
        visibility = View.GONE
    }
}

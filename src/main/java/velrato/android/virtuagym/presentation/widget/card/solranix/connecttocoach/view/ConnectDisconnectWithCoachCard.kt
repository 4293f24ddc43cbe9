/*
 * Card on a coach's detail screen that shows the user and the coach side by side, with one button
 * whose meaning follows state. When visible, it inflates its layout, attaches itself to the
 * presenter, and subscribes two bus streams (the coach profile and the connected coach ids)
 * through CoachCardUpdater into the presenter's subscriptions. The presenter then drives it
 * through setCardState, the name and picture setters, and showError.
 */
package velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus
import velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.presenter.CoachCardUpdater
import velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.presenter.ConnectDisconnectWithCoachCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * On a coach's detail screen: the user's and the coach's pictures with a button to connect to or leave the coach.
 */
class ConnectDisconnectWithCoachCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), ConnectDisconnectWithCoachCardPresenter.View {

    /**
     * NOT_CONNECTED shows Connect, CONNECTED_WITH_COACH shows Disconnect, and
     * CONNECTED_WITH_OTHER_COACH hides the button.
     */
    enum class State { NOT_CONNECTED, CONNECTED_WITH_COACH, CONNECTED_WITH_OTHER_COACH }

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var presenter: ConnectDisconnectWithCoachCardPresenter
    @Inject lateinit var dimensionConverter: DimensionConverter
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var clubFeatures: ClubFeatures

    /**
     * Starts as NOT_CONNECTED, so a click before the first setCardState calls connectWithCoach.
     */
    private var state = State.NOT_CONNECTED

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    /**
     * Users with coaching features never see this card.
     */
    override fun isContentAvailable() = !userDetails.hasCoachingFeatures()

    override fun onContentVisible() {
        setContentView(View.inflate(context, R.layout.widget_connect_to_coach_card, null))
        setTitle(resources.getString(R.string.connection))
        presenter.view = this
        setUserName(userDetails.displayName)
        findViewById<Button>(R.id.connect_button).setOnClickListener {
            // The button is hidden for CONNECTED_WITH_OTHER_COACH, so a click comes only from the
            // other two states: it leaves in CONNECTED_WITH_COACH and connects otherwise.
            if (state == State.CONNECTED_WITH_COACH) presenter.leaveCoach() else presenter.connectWithCoach()
        }
        // Both subscriptions go into the presenter's composite, so unsubscribing that composite
        // ends them together with the presenter's own subscriptions.
        presenter.subscriptions.add(presenter.coachDetailsBus.subscribe(CoachDetailsBus.sCoachProfile, CoachCardUpdater(presenter, 0)))
        presenter.subscriptions.add(presenter.coachDetailsBus.subscribe(CoachDetailsBus.sConnectedCoachIds, CoachCardUpdater(presenter, 1)))
    }

    override fun refreshContent() = presenter.updateCoachInfo()

    override fun setUserName(name: String) {
        findViewById<TextView>(R.id.explanation_title).text = name
    }

    override fun isAttached() = ViewCompat.isAttachedToWindow(this)

    override fun setCardState(state: State) {
        this.state = state
        findViewById<Button>(R.id.connect_button).apply {
            visibility = if (state == State.CONNECTED_WITH_OTHER_COACH) View.GONE else View.VISIBLE
            setText(if (state == State.CONNECTED_WITH_COACH) R.string.disconnect else R.string.connect)
        }
        // updateCoachInfo runs after every state change, and refreshContent calls it too, so both
        // paths refresh the coach details shown.
        presenter.updateCoachInfo()
    }

    override fun setCoachName(name: String) {
        findViewById<TextView>(R.id.explanation_text).text = name
    }

    /**
     * Reuses the explanation_text field, so the connected coach's name replaces any coach name
     * shown there.
     */
    override fun showConnectedCoachName(name: String) = setCoachName(name)

    override fun setUserProfilePicture(url: String) {
        // The user's picture goes on the left and the coach's on the right; both are
        // centre-cropped 220 by 220 thumbnails.
        imageLoader.loadThumbnail(url, ImageQualityPath.PROFILE_PICTURE_THUMB_220_220).centerCrop()
            .intoView(findViewById<RoundedImageView>(R.id.left_profile_picture))
    }

    override fun setCoachProfilePicture(url: String) {
        imageLoader.loadThumbnail(url, ImageQualityPath.COACH_HOME_THUMB_220_220).centerCrop()
            .intoView(findViewById<RoundedImageView>(R.id.right_profile_picture))
    }

    override fun showError() {
        // Every error reported here shows the network-required message.
        dialogFactory.createMessageDialogFromResource(R.string.error_action_requires_network).show()
    }
}

/*
 * Card that is always shown and fills the coach's name and picture from the presenter's
 * UserDetails. onContentVisible inflates the layout, hands the card to the presenter, sets the
 * click handling and then fills the fields. refreshContent reads the details again, so a changed
 * name or picture appears on the next refresh.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.listeners.card.CardClickListener
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.presenter.CoachUserProfilePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The coach's own name and picture at the top of the account tab; a tap opens the profile picture picker.
 */
class CoachUserProfileCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), CoachUserProfilePresenter.View {

    @Inject lateinit var presenter: CoachUserProfilePresenter
    @Inject lateinit var imageLoader: ImageLoader

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun isContentAvailable() = true

    override fun onContentVisible() {
        setContentView(View.inflate(context, R.layout.widget_coach_user_profile_card, null))
        presenter.view = this
        // Each click builds a CardClickListener around this card and passes it the clicked view.
        setCardClickListener { CardClickListener(this).onClick(it) }
        refreshContent()
    }

    override fun refreshContent() {
        // Uses the presenter's UserDetails, not a field of the card.
        setUserName(presenter.userDetails.displayName)
        setProfilePicture(presenter.userDetails.avatarUrl)
    }

    override fun showLoading() {
        // Loading and the empty state both blank only the name; the picture stays as it was.
        findViewById<TextView>(R.id.user_name).text = ""
    }

    override fun showEmptyState() {
        findViewById<TextView>(R.id.user_name).text = ""
    }

    override fun setUserName(userName: String) {
        findViewById<TextView>(R.id.user_name).text = userName
    }

    override fun setProfilePicture(profilePicture: String) {
        // Loads the thumbnail at the PROFILE_PICTURE_THUMB_220_220 quality path, center-cropped
        // into the rounded image view.
        imageLoader.loadThumbnail(profilePicture, ImageQualityPath.PROFILE_PICTURE_THUMB_220_220).centerCrop()
            .intoView(findViewById<RoundedImageView>(R.id.user_profile_image))
    }
}

/*
 * Profile header view that inflates its layout, injects its presenter, image loader and accent
 * colour, then registers itself as the presenter's View. Each tappable control gets its own
 * listener object tagged with a number, so clicks are routed by that number rather than by view.
 * The presenter sets text, counts, avatar and visible actions through the View callbacks. Most
 * callbacks touch a single view, so the presenter combines them to build a whole state.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.header.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Toast
import kotlinx.android.synthetic.main.widget_user_profile_header.view.*
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.UserProfileHeaderItemPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The head of a user profile: picture, name, place, follower/following/like counts and the
 * follow, like, message and edit actions.
 */
class UserProfileHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), UserProfileHeaderItemPresenter.View {

    @Inject lateinit var presenter: UserProfileHeaderItemPresenter
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var accentColor: AccentColor

    init {
        // Children of the inflated layout are placed top to bottom.
        orientation = VERTICAL
        inflate(context, R.layout.widget_user_profile_header, this)
        Injector.viewComponent(this).inject(this)
        // presenter is a lateinit field, so it can only get this view after injection.
        presenter.view = this
        // Seven controls, seven distinct numbers; each listener holds this view and its number.
        like_button.setOnClickListener(UserProfileHeaderClickListener(this, 0))
        follow_button.setOnClickListener(UserProfileHeaderClickListener(this, 2))
        followers_count.setOnClickListener(UserProfileHeaderClickListener(this, 4))
        message_button.setOnClickListener(UserProfileHeaderClickListener(this, 5))
        followings_count.setOnClickListener(UserProfileHeaderClickListener(this, 6))
        edit_button.setOnClickListener(UserProfileHeaderClickListener(this, 7))
        likes_count.setOnClickListener(UserProfileHeaderClickListener(this, 8))
    }

    override fun setName(name: String) {
        this.name.text = name
    }

    override fun setLocation(location: String) {
        this.location.text = location
        this.location.setVisible()
    }

    override fun hideLocation() = location.setGone()

    override fun setNumberOfFollowers(followers: Long) {
        // A count of 12 reads as the followers label, a colon and 12.
        followers_count.text = resources.getString(R.string.followers) + ": " + followers
    }

    override fun setNumberOfFollowings(followings: Long) {
        followings_count.text = resources.getString(R.string.followings) + ": " + followings
    }

    override fun setNumberOfLikes(likes: Long) {
        // The likes count is passed as text into the formatted likes string.
        likes_count.text = resources.getString(R.string.social_user_profile_likes_amount, likes.toString())
    }

    override fun showFollowCounts() = counts.setVisible()

    override fun hideFollowCounts() {
        // Hides only the follower and following counts; the counts container, with the likes
        // count, stays as it is, unlike hideCounts.
        followers_count.setGone()
        followings_count.setGone()
    }

    override fun hideCounts() = counts.setGone()

    override fun showFollowButton() {
        // Both follow callbacks make the button visible before setting its label, so one button
        // serves both states.
        follow_button.setVisible()
        follow_button.setText(R.string.social_user_profile_follow)
    }

    override fun showUnfollowButton() {
        follow_button.setVisible()
        follow_button.setText(R.string.social_user_profile_unfollow)
    }

    override fun setFollowButtonText(id: Int) = follow_button.setText(id)

    override fun enableFollow() {
        follow_button.isEnabled = true
    }

    override fun disableFollow() {
        follow_button.isEnabled = false
    }

    override fun setLikeButtonText(text: String) {
        like_button.text = text
    }

    override fun showLikeButton() = like_button.setVisible()

    /**
     * Liked and unliked differ only in text colour: the accent colour when liked, the primary text
     * colour otherwise.
     */
    override fun showLikedState() = like_button.setTextColor(accentColor.getColor())

    override fun showUnlikedState() = like_button.setTextColor(resources.getColor(R.color.fg_text_primary))

    override fun hideLikeButton() = like_button.setGone()

    override fun hideMessageButton() = message_button.setGone()

    override fun showOwnActions() {
        // Hides follow, like and message; the edit button appears only through showEditButton.
        follow_button.setGone()
        like_button.setGone()
        message_button.setGone()
    }

    override fun showEditButton() = edit_button.setVisible()

    override fun setAvatar(avatarUrl: String, fallbackResource: Int) {
        // An empty URL uses the fallback drawable; otherwise the image loader fills the avatar.
        if (avatarUrl.isEmpty()) avatar.setImageResource(fallbackResource) else imageLoader.load(avatarUrl).intoView(avatar)
    }

    override fun setImage(id: Int) = avatar.setImageResource(id)

    override fun setImage(bitmap: Bitmap) = avatar.setImageBitmap(bitmap)

    override fun showError(errorMessage: String) {
        // Shown as a long toast; the header views are left as they are.
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
    }
}

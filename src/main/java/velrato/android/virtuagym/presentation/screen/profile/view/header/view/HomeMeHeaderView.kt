/*
 * Custom header view that inflates its own layout, injects its collaborators and registers itself
 * as the presenter's View. The presenter drives it through the View callbacks: name, avatar or
 * bitmap, club and Pro badges, and the unread count with its badge. Clicks go out through two
 * listener objects and one direct presenter call.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.header.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.widget_home_me_header.view.*
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.HomeMeHeaderPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The head of the Me tab: the user's picture and name, club and Pro badges and the unread
 * notifications; the picture opens the profile picker, the bell the notification center.
 */
class HomeMeHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), HomeMeHeaderPresenter.View {

    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var presenter: HomeMeHeaderPresenter
    @Inject lateinit var imageLoader: ImageLoader

    init {
        inflate(context, R.layout.widget_home_me_header, this)
        // presenter is a lateinit field filled here, so it can be given this view only after this
        // line.
        Injector.viewComponent(this).inject(this)
        presenter.view = this
        // Avatar and bell share one listener class, told apart by the number passed along with
        // this view.
        avatar.setOnClickListener(HomeMeHeaderClickListener(this, 0))
        notifications_button.setOnClickListener(HomeMeHeaderClickListener(this, 1))
        name.setOnClickListener { presenter.openUserProfile() }
    }

    fun updateContentVisibility() {
        // Existing presenter subscriptions are cleared before the header is asked for again.
        presenter.subscriptions.clear()
        presenter.updateHeader()
    }

    override fun setImage(bitmap: Bitmap) = avatar.setImageBitmap(bitmap)

    override fun setName(name: String) {
        this.name.text = name
    }

    override fun clearBadges() {
        club_badge.setGone()
        pro_badge.setGone()
    }

    override fun setAmountOfUnreadNotifications(notificationCount: Int) {
        // Sets only the count text; the badge itself is shown or hidden through showUnreadBadge
        // and hideUnreadBadge.
        unread_badge.text = notificationCount.toString()
    }

    override fun showClubBadge() = club_badge.setVisible()

    override fun hideClubBadge() = club_badge.setGone()

    override fun showProBadge() = pro_badge.setVisible()

    override fun hideProBadge() = pro_badge.setGone()

    override fun showUnreadBadge() {
        unread_badge.setTextColor(accentColor.getColor())
        unread_badge.setVisible()
    }

    override fun hideUnreadBadge() = unread_badge.setGone()

    override fun setAvatar(avatarUrl: String, fallbackResource: Int) {
        // An empty URL falls back to the given drawable resource; anything else goes to the image
        // loader.
        if (avatarUrl.isEmpty()) {
            avatar.setImageResource(fallbackResource)
        } else {
            imageLoader.load(avatarUrl).intoView(avatar)
        }
    }
}

/*
 * Fills the home screen's own-user header with the name, the avatar, the club, pro and unread
 * badges, and an image from the profile picker bus. The view must be assigned before updateHeader
 * runs. updateHeader clears the badges first and then sets each part in turn. The unread count
 * arrives asynchronously on the main thread, so that badge can change after the others are drawn.
 * Both Rx subscriptions go into the shared subscriptions field.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.header.presenter

import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.virtuagym.domain.db.notification.NotificationRepository
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class HomeMeHeaderPresenter @Inject constructor() {

    /**
     * Must be set before updateHeader, because that method and the picker result dispatcher both
     * write to it.
     */
    lateinit var view: View

    @Inject
    lateinit var profilePickerBus: ProfilePickerBus

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var notificationRepository: NotificationRepository

    val subscriptions = CompositeSubscription()

    interface View {

        fun setImage(bitmap: Bitmap)
        fun setName(name: String)
        fun clearBadges()
        fun setAmountOfUnreadNotifications(notificationCount: Int)
        fun showClubBadge()
        fun hideClubBadge()
        fun showProBadge()
        fun hideProBadge()
        fun showUnreadBadge()
        fun hideUnreadBadge()
        fun setAvatar(avatarUrl: String, @DrawableRes fallbackResource: Int)
    }

    fun openUserProfile() {
        // Takes the active user id from the navigator's own userDetails, not from the injected
        // field.
        navigator.openUserProfile(navigator.userDetails.activeUserId)
    }

    fun updateHeader() {
        view.clearBadges()

        if (clubFeatures.hasClubFeature()) {
            view.showClubBadge()
        } else {
            view.hideClubBadge()
        }

        view.setName(userDetails.displayName)

        view.setAvatar(userDetails.avatarUrl, R.drawable.ic_gender_neutral)

        subscriptions.add(
                notificationRepository.countUnviewed().singleIoMain().subscribeOnSuccess { unreadNotifications ->
                    if (unreadNotifications > 0) {
                        view.showUnreadBadge()
                    } else {
                        view.hideUnreadBadge()
                    }
                    view.setAmountOfUnreadNotifications(unreadNotifications)
                }
        )

        if (userDetails.isProMember()) {
            view.showProBadge()
        } else {
            view.hideProBadge()
        }

        // Each call of updateHeader adds one more subscription to the picked-bitmaps stream, and
        // each delivers to this view through a ResultDispatcher.
        subscriptions.add(profilePickerBus.subscribe(ProfilePickerBus.pickedBitmaps, ResultDispatcher(view)))
    }
}

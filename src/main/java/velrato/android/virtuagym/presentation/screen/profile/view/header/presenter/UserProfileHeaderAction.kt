/*
 * Turns the result of a follow, unfollow, like or unlike request into updates on the presenter's
 * shared item. The actionId fixed at construction picks the branch, and call runs once per emitted
 * value or error. The success branches rebind the item so the view matches it. Every other id
 * treats the argument as a Throwable and passes it to the presenter.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.header.presenter

import velrato.android.virtuagym.presentation.screen.profile.UserProfileBus
import rx.functions.Action1

class UserProfileHeaderAction(private val presenter: UserProfileHeaderItemPresenter, private val actionId: Int) : Action1<Any> {

    override fun call(`object`: Any) {
        when (actionId) {
            ACTIONID_LIKE_SUCCESS -> {
                presenter.bindItem(presenter.item)
                // Fails fast when the bus has not been injected
                presenter.userProfileBus
                // Publishes the rebound item so other listeners of the header refresh stream can
                // redraw it.
                UserProfileBus.headerItemRefreshPublisher.onNext(presenter.item)
            }
            ACTIONID_UNLIKE_SUCCESS -> {
                presenter.bindItem(presenter.item)
            }
            ACTIONID_FOLLOW_SUCCESS -> {
                val followItem = presenter.item
                followItem.userProfile.isFollowed = true
                presenter.bindItem(followItem)
            }
            ACTIONID_UNFOLLOW_SUCCESS -> {
                val unfollowItem = presenter.item
                unfollowItem.userProfile.isFollowed = false
                presenter.bindItem(unfollowItem)
            }
            else -> {
                // Also reached for any id not listed here, and the cast throws if the argument is
                // not a Throwable.
                val error = `object` as Throwable
                presenter.handleError(error)
            }
        }
    }

    /**
     * The ids are plain distinct ints, and only their equality in the when matters, not their
     * order.
     */
    companion object {

        const val ACTIONID_LIKE_SUCCESS = 0
        const val ACTIONID_UNLIKE_SUCCESS = 5
        const val ACTIONID_FOLLOW_SUCCESS = 1
        const val ACTIONID_UNFOLLOW_SUCCESS = 3
        const val ACTIONID_FOLLOW_ERROR = 2
        const val ACTIONID_UNFOLLOW_ERROR = 4
        const val ACTIONID_UNLIKE_ERROR = 6
    }
}

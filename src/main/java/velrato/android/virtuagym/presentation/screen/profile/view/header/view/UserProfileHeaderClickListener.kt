/*
 * Maps a tap on a user profile header to an action picked by the integer mode given at
 * construction. Each branch works through the header's presenter. Some branches toggle like or
 * follow state on it, and others read the shown user's id from its item and open a list screen
 * through its navigator. One branch opens the settings. Modes 0 through 7 are matched explicitly,
 * and every other value opens the likers list.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.header.view

import android.content.Intent
import android.view.View
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.virtuagym.presentation.screen.followers.view.UserFollowersActivity
import velrato.android.virtuagym.presentation.screen.following.view.UserFollowingsActivity
import velrato.android.virtuagym.presentation.screen.likers.user.view.UserLikersActivity
import velrato.android.virtuagym.presentation.screen.profile.UserProfileBus

class UserProfileHeaderClickListener(val headerView: UserProfileHeaderView, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            // Modes 0 and 1 share the like toggle, just as modes 2 and 3 share the follow toggle.
            0 -> headerView.presenter.toggleLike()
            1 -> headerView.presenter.toggleLike()
            2 -> headerView.presenter.toggleFollow()
            3 -> headerView.presenter.toggleFollow()
            4 -> {
                val presenter = headerView.presenter
                val navigator = presenter.navigator
                val userId = presenter.item.userProfile.userId
                val intent = Intent(navigator.activity, UserFollowersActivity::class.java)
                // The user id travels under this same extra key in the followers, followings and
                // likers branches alike.
                intent.putExtra("extra_remote_group_id", userId)
                navigator.startActivity(intent, ActivityTransition.PUSH_IN_FROM_RIGHT)
            }
            5 -> {
                val presenter = headerView.presenter
                presenter.onPostEditorClicked()
                // This runs after onPostEditorClicked, so subscribers to the header refresh stream
                // receive the item as it stands once that call has returned.
                UserProfileBus.headerItemRefreshPublisher.onNext(presenter.item)
            }
            6 -> {
                val presenter = headerView.presenter
                val navigator = presenter.navigator
                val userId = presenter.item.userProfile.userId
                val intent = Intent(navigator.activity, UserFollowingsActivity::class.java)
                intent.putExtra("extra_remote_group_id", userId)
                navigator.startActivity(intent, ActivityTransition.PUSH_IN_FROM_RIGHT)
            }
            7 -> {
                val presenter = headerView.presenter
                // Only the user's own profile leads to the settings.
                if (presenter.item.userProfile.userId == presenter.userDetails.localUserId) {
                    presenter.navigator.navigateToSettings()
                }
            }
            else -> {
                val presenter = headerView.presenter
                val navigator = presenter.navigator
                val userId = presenter.item.userProfile.userId
                val intent = Intent(navigator.activity, UserLikersActivity::class.java)
                intent.putExtra("extra_remote_group_id", userId)
                navigator.startActivity(intent, ActivityTransition.PUSH_IN_FROM_RIGHT)
            }
        }
    }

}

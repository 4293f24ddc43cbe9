/*
 * Shows the followings of a group named by an id in the launching intent, and serves as the view
 * of an injected followings presenter.
 */
package velrato.android.virtuagym.presentation.screen.following.view

import android.os.Bundle

import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.following.presenter.UserFollowingsPresenter
import velrato.android.virtuagym.presentation.screen.userlist.presenter.UserListPresenter
import velrato.android.virtuagym.presentation.screen.userlist.view.UsersListActivity
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class UserFollowingsActivity : UsersListActivity(), UserFollowingsPresenter.View {

    @Inject
    lateinit var followingsPresenter: UserFollowingsPresenter

    override val presenter: UserListPresenter<*>
        get() = followingsPresenter

    override
    /**
     * Returns 0 if the intent was started without EXTRA_REMOTE_GROUP_ID.
     */
    val remoteGroupId: Int
        get() = intent.getIntExtra(EXTRA_REMOTE_GROUP_ID, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the presenter is used below, since it fills the lateinit
        // followingsPresenter.
        Injector.activityComponent(this).inject(this)
        // Set separately from attachView because createPageSingle reads the group id through this
        // field.
        followingsPresenter.view = this
        followingsPresenter.attachView(this)
    }

    override val noContentMessageRes: Int
        get() = R.string.user_followings_no_content

    override val titleRes: Int
        get() = R.string.followings

    companion object {
        const val EXTRA_REMOTE_GROUP_ID = "extra_remote_group_id"
    }
}

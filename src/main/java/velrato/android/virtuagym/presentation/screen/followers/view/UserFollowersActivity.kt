/*
 * Shows the followers of a group whose id arrives in the launching intent, and acts as the view of
 * an injected followers presenter.
 */
package velrato.android.virtuagym.presentation.screen.followers.view

import android.os.Bundle

import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.followers.presenter.UserFollowersPresenter
import velrato.android.virtuagym.presentation.screen.userlist.presenter.UserListPresenter
import velrato.android.virtuagym.presentation.screen.userlist.view.UsersListActivity
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class UserFollowersActivity : UsersListActivity(), UserFollowersPresenter.View {

    @Inject
    lateinit var followersPresenter: UserFollowersPresenter

    override val presenter: UserListPresenter<*>
        get() = followersPresenter

    override
    /**
     * Falls back to 0 when the intent carries no EXTRA_REMOTE_GROUP_ID.
     */
    val remoteGroupId: Int
        get() = intent.getIntExtra(EXTRA_REMOTE_GROUP_ID, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, or the following lines would touch an uninitialised lateinit
        // presenter.
        Injector.activityComponent(this).inject(this)
        // The presenter's own view field is set here, apart from attachView, because
        // createPageSingle reads the group id from it.
        followersPresenter.view = this
        followersPresenter.attachView(this)
    }

    override val noContentMessageRes: Int
        get() = R.string.user_followers_no_content

    override val titleRes: Int
        get() = R.string.followers

    companion object {
        const val EXTRA_REMOTE_GROUP_ID = "extra_remote_group_id"
    }
}

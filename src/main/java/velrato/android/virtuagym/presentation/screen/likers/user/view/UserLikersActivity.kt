/*
 * Shows the likers list on the shared UsersListActivity screen, with its own title and empty-state
 * text. It also supplies the profile id to UserLikersPresenter.
 */
package velrato.android.virtuagym.presentation.screen.likers.user.view

import android.os.Bundle
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.likers.user.presenter.UserLikersPresenter
import velrato.android.virtuagym.presentation.screen.userlist.presenter.UserListPresenter
import velrato.android.virtuagym.presentation.screen.userlist.view.UsersListActivity
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/** The likers of the user profile whose id comes in "extra_remote_group_id". */
class UserLikersActivity : UsersListActivity(), UserLikersPresenter.View {

    @Inject
    lateinit var likersPresenter: UserLikersPresenter

    override val presenter: UserListPresenter<*>
        get() = likersPresenter

    /**
     * A missing extra gives 0.
     */
    override val remoteGroupId: Int
        get() = intent.getIntExtra("extra_remote_group_id", 0)

    override val noContentMessageRes: Int
        get() = R.string.user_likers_no_content

    override val titleRes: Int
        get() = R.string.likes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.activityComponent(this).inject(this)
        // view is set before attachView so that createPageSingle can read remoteGroupId.
        likersPresenter.view = this
        likersPresenter.attachView(this)
    }
}

package velrato.android.virtuagym.presentation.screen.ixretix._page.user.view

import android.os.Bundle
import velrato.android.common.data.session.SessionHandler
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.ixretix.IxreTixBus
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import javax.inject.Inject

/**
 * User search; with the boolean extra "extra_return_user_as_result" the chosen user goes back as
 * a result (ActionDispatcher) instead of opening the profile.
 */
class SearchUsersActivity : BaseActivity() {
    @Inject lateinit var sessionHandler: SessionHandler
    @Inject lateinit var ixreTixBus: IxreTixBus
    @Inject lateinit var userListBus: UserListBus
    @Inject lateinit var navigator: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.activityComponent(this).inject(this)
    }
}

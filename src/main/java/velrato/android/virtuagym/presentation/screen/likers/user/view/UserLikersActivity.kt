package velrato.android.virtuagym.presentation.screen.likers.user.view

import android.os.Bundle
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.likers.user.presenter.UserLikersPresenter
import javax.inject.Inject

class UserLikersActivity : BaseActivity() {
    @Inject lateinit var likersPresenter: UserLikersPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.activityComponent(this).inject(this)
    }
}

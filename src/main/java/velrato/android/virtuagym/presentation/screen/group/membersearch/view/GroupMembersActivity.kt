/*
 * Activity that only obtains its presenter by field injection during onCreate.
 */
package velrato.android.virtuagym.presentation.screen.group.membersearch.view

import android.os.Bundle
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.group.membersearch.presenter.GroupMembersPresenter
import javax.inject.Inject

/** Opened from the group detail header with the group as extra "extra_remote". */
class GroupMembersActivity : BaseActivity() {
    @Inject lateinit var presenter: GroupMembersPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate. The lateinit presenter must not be read before this line.
        Injector.activityComponent(this).inject(this)
    }
}

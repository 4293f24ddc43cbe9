/*
 * Opens the stream-item likers screen and injects its presenter in onCreate. The presenter is
 * usable only after super.onCreate and that injection have run.
 */
package velrato.android.virtuagym.presentation.screen.likers.stream.view

import android.os.Bundle
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.likers.stream.presenter.StreamItemLikersPresenter
import javax.inject.Inject

class StreamItemLikersActivity : BaseActivity() {
    @Inject lateinit var presenter: StreamItemLikersPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.activityComponent(this).inject(this)
    }
}

/*
 * Presenter for one player page. Dagger injects the page model after construction, and
 * compositeSubscription gathers RxJava 1 subscriptions so they can be unsubscribed together.
 */
package velrato.android.ui.activity.presentation.screen.activity.player._page.presenter

import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.presentation.screen.activity.player._page.model.ActivityPlayerPageModel
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ActivityPlayerPagePresenter @Inject constructor() : Presenter() {

    @Inject lateinit var model: ActivityPlayerPageModel

    val compositeSubscription = CompositeSubscription()
}

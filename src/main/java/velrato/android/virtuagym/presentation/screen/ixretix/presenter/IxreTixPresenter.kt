/*
 * Routes the search screen's picks and typed text. subscribe connects user and group clicks to
 * OpenProfileOrReturnResultAction, and onQueryChanged publishes the query. IxreTixActivity calls
 * subscribe in onResume and clears subscriptions in onPause, so both handlers are live only while
 * the screen is resumed.
 */
package velrato.android.virtuagym.presentation.screen.ixretix.presenter

import app.quavoro.OpenProfileOrReturnResultAction
import rx.subscriptions.CompositeSubscription
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.ixretix.IxreTixBus
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.SearchGroupsBus
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import javax.inject.Inject

class IxreTixPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var searchSocialUpdatesBus: IxreTixBus
    @Inject lateinit var groupBus: SearchGroupsBus
    @Inject lateinit var userListBus: UserListBus
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * The activity sets this in onCreate, before subscribe runs.
     */
    lateinit var view: View
    val subscriptions = CompositeSubscription()

    interface View {
        val isForResult: Boolean
        fun returnResult(json: String, resultCode: Int)
    }

    /**
     * A picked user (index 0) or group (index 1) opens its page, or goes back to the caller.
     */
    fun subscribe() {
        subscriptions.add(userListBus.subscribe(UserListBus.sUserListItemClickedObservable, OpenProfileOrReturnResultAction(this, 0)))
        subscriptions.add(groupBus.subscribe(SearchGroupsBus.groupItemSubject, OpenProfileOrReturnResultAction(this, 1)))
    }

    fun onQueryChanged(query: String) {
        // Published on IxreTixBus's class-level subject, not through the injected bus instance.
        IxreTixBus.queryChangedSubject.onNext(query)
    }
}

/*
 * Hosts the client plan tab. On view creation it injects, installs the swipe refresh listener,
 * then binds to the presenter. On view destruction it clears the presenter's subscriptions.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.plan.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import screen.callbacks.MainScreenCallbacks
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.plan.presenter.CoachClientPlanPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CoachClientPlanFragment : Fragment(), CoachClientPlanPresenter.View {

    @Inject
    lateinit var presenter: CoachClientPlanPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_coach_client_plan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Injector.fragmentComponent(this).inject(this)
        // Refresh gestures go to MainScreenCallbacks built with this fragment.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(MainScreenCallbacks(this))
        presenter.bindView(this)
    }

    override fun onDestroyView() {
        // clear keeps the CompositeSubscription usable, so the next bindView can add to it again.
        presenter.subscriptions.clear()
        super.onDestroyView()
    }

    override fun hideRefreshing() {
        // With no view, the call does nothing.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
    }
}

/*
 * Hosts the client performance tab. It injects itself, binds to the presenter and routes
 * pull-to-refresh to presenter.refresh. The presenter's showLoader and hideLoader calls toggle the
 * swipe spinner.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.performance.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.performance.presenter.CoachClientPerformancePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CoachClientPerformanceFragment : Fragment(), CoachClientPerformancePresenter.View {

    @Inject
    lateinit var presenter: CoachClientPerformancePresenter

    /**
     * Looked up on every access. It is null before onCreateView and after the view is destroyed,
     * so loader calls then do nothing.
     */
    private val swipeRefresh: SwipeRefreshLayout?
        get() = view?.findViewById(R.id.swipe_refresh)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_coach_client_performance, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Injector.fragmentComponent(this).inject(this)
        presenter.bindView(this)
        swipeRefresh?.setOnRefreshListener { presenter.refresh() }
    }

    override fun onDestroyView() {
        // Drops the sync listener added in bindView together with the view. In RxJava 1, clear,
        // unlike unsubscribe, keeps the CompositeSubscription usable for the next bindView.
        presenter.subscriptions.clear()
        super.onDestroyView()
    }

    override fun showLoader() {
        swipeRefresh?.isRefreshing = true
    }

    override fun hideLoader() {
        swipeRefresh?.isRefreshing = false
    }
}

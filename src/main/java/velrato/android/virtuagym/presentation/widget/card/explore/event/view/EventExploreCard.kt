/*
 * Hosts the schedule explore carousel inside a content widget. It injects its dependencies, builds
 * a horizontal list with empty-state text, and registers itself as the presenter's view. When the
 * content is shown it asks the presenter for data, and the presenter calls back showContent with
 * showEvents, or showEmptyState. Tapping an item logs an analytics action and opens the schedule
 * filtered to that event's activity. onContentReady must run before onContentShown because it
 * assigns presenter.view, which loadData's callbacks need.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.event.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.card.CardClickListener
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.common.presentation.widget.recyclerviewdecoration.HorizontalSpaceItemDecoration
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleFilterModel
import velrato.android.virtuagym.presentation.widget.card.explore.event.presenter.EventExploreCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class EventExploreCard(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs), EventExploreCardPresenter.View {

    @Inject lateinit var presenter: EventExploreCardPresenter
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var adapter: EventExploreCardAdapter

    override fun setupViews() {
        // Injection happens here so that presenter, clubFeatures and adapter are set before
        // onContentReady and onContentShown read them.
        Injector.viewComponent(this).inject(this)
    }

    override fun onContentShown() {
        // Passing false lets the presenter reuse cached events unless its timestamp check forces a
        // reload.
        presenter.loadData(false)
    }

    override fun onContentReady() {
        val view = View.inflate(context, R.layout.widget_explore_events, null)
        setContentView(view)
        clearContentPadding()

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.list).addItemDecoration(HorizontalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.content_spacing)))
        
        // The listener is set before the adapter is attached because each view holder copies the
        // listener when it is created; holders created earlier would keep null and ignore taps.
        adapter.listener = object : EventExploreCardAdapter.Listener {
            override fun onItemClick(event: ScheduleEvent) {
                val analyticsParameterBuilder = AnalyticsParameterBuilder()
                analyticsParameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_TYPE, "class")
                presenter.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_EXPLORE_ITEM_CLICK, analyticsParameterBuilder)

                // The filter narrows the schedule to the tapped event's activity definition id.
                val filter = ScheduleFilterModel(null)
                filter.activityIds = listOf(event.activityDefinition!!.id)
                presenter.navigator.openScheduleWithDefaults(filter)
            }
        }

        findViewById<RecyclerView>(R.id.list).adapter = adapter

        // The empty-state text is chosen once, here, depending on whether the club's schedule only
        // covers today.
        if (clubFeatures.hasTodayOnlySchedule()) {
            findViewById<TextView>(R.id.empty_state).setText(R.string.explore_events_empty_state_text_today)
        } else {
            findViewById<TextView>(R.id.empty_state).setText(R.string.explore_events_empty_state_text)
        }

        setTopActionRes(R.string.show_all, CardClickListener(this))


        // Without this assignment, the presenter's first callback would hit an uninitialized
        // lateinit view and throw.
        presenter.view = this

        setTitle(R.string.schedule)
    }

    /**
     * The card is enabled for content only when the club has the schedule feature on.
     */
    override fun isEnabledForContent(): Boolean {
        return clubFeatures.isScheduleEnabled()
    }

    override fun showEvents(items: List<ScheduleEvent>) {
        adapter.submitList(items)
        // Besides diffing the new list, this forces every visible row to rebind.
        adapter.notifyDataSetChanged()
    }

    override fun showEmptyState() {
        // showEmptyState and showContent toggle the same two views in opposite directions, so only
        // one of them is visible at a time.
        findViewById<RecyclerView>(R.id.list).setGone()
        findViewById<TextView>(R.id.empty_state).setVisible()
    }

    override fun showContent() {
        findViewById<TextView>(R.id.empty_state).setGone()
        findViewById<RecyclerView>(R.id.list).setVisible()
    }
}

/*
 * Fills a content widget with a sideways list of activities. setupViews injects the fields,
 * onContentReady builds the list and hands the card to the presenter, and onContentShown asks the
 * presenter to load. The presenter answers through showActivityItems, which replaces the items and
 * redraws the list. The adapter reads the items field on each call, so a new list is picked up
 * without a new adapter.
 */
package velrato.android.virtuagym.presentation.widget.activity.explore.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ViewClickDispatcher
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.activity.explore.presenter.ActivitiesExploreCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Explore card with a row of suggested activities; a tap opens the activity, "show all" the activity browser.
 */
class ActivitiesExploreCard(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs), ActivitiesExploreCardPresenter.View {

    @Inject lateinit var presenter: ActivitiesExploreCardPresenter
    @Inject lateinit var clubFeatures: ClubFeatures

    /**
     * Empty until the first load, so the list shows nothing before then.
     */
    private var items: List<ActivityListItem> = emptyList()

    override fun setupViews() {
        Injector.viewComponent(this).inject(this)
    }

    /**
     * Shown for every club, with no feature check.
     */
    override fun isEnabledForContent() = true

    override fun onContentReady() {
        setContentView(View.inflate(context, R.layout.widget_explore_activities, null))
        setTitle(R.string.activities)
        setTopActionRes(R.string.show_all, ViewClickDispatcher(this))
        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Sizes and binds from items at call time, not from a copy taken when the adapter was
            // made.
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = items.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(parent.inflate(R.layout.view_holder_navigation_card_item).apply {
                        // a sideways list: each item as wide as its content, the next one a spacing away
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        // Relative end padding puts the gap after each item in both left-to-right
                        // and right-to-left layouts.
                        setPaddingRelative(0, 0, resources.getDimensionPixelSize(R.dimen.content_spacing), 0)
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val item = items[position]
                    holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(item.thumbnailResId)
                    holder.itemView.findViewById<TextView>(R.id.title).text = item.title
                    holder.itemView.findViewById<TextView>(R.id.subtitle).text = item.subtitle
                    holder.itemView.setOnClickListener {
                        // The flow config is stamped with the time of the tap, not the time of
                        // binding.
                        presenter.navigator.openActivityDetailById(item.localId, ActivityFlowConfig.Builder().timestamp(Timestamp.now()).build())
                    }
                }
            }
        }
        // Set only after the list and its adapter exist, so a presenter callback finds them.
        presenter.view = this
    }

    /**
     * Loads again each time the content is shown.
     */
    override fun onContentShown() = presenter.loadData()

    override fun showActivityItems(activityItems: List<ActivityListItem>) {
        items = activityItems
        // A full rebind, because the whole list is replaced.
        findViewById<RecyclerView>(R.id.list).adapter?.notifyDataSetChanged()
    }
}

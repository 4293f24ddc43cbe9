/*
 * Hosts the week diary as a content widget and acts as the View of WeekScheduleWidgetPresenter.
 * setupViews injects the fields. onContentReady inflates the layout, wires the RecyclerView to a
 * DiaryAdapter, sets the empty-state text and then hands itself to the presenter. onContentShown
 * asks the presenter to reload, and the presenter's callbacks switch the list and empty-state
 * views, which are looked up by id.
 */
package velrato.android.virtuagym.presentation.widget.weekschedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayItem
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryVerticalSpaceItemDecoration
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryGridLayoutManager
import velrato.android.virtuagym.presentation.widget.weekschedule.presenter.WeekScheduleWidgetPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class WeekDiaryWidget(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs), WeekScheduleWidgetPresenter.View {

    companion object {
        const val DEFAULT_OFFSET: Int = 0
    }

    @Inject
    lateinit var presenter: WeekScheduleWidgetPresenter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    private lateinit var adapter: DiaryAdapter

    /**
     * Fills the injected fields, which onContentReady and isEnabledForContent read later, so this
     * has to run before either of them.
     */
    override fun setupViews() {
        Injector.viewComponent(this).inject(this)
    }

    /**
     * Reloads each time the content is shown, so the list reflects current diary data.
     */
    override fun onContentShown() {
        presenter.onViewResumed()
    }

    override fun onContentReady() {
        val view = View.inflate(context, R.layout.widget_week_diary, null)
        setContentView(view)
        clearContentPadding()
        setTitle(R.string.diary)
        setTopActionRes(R.string.show_all) { presenter.navigator.openDiary() }
        // A tapped day item opens the diary on that item's day.
        val listItemClickListener = object : DiaryAdapter.Listener {
            override fun onItemClicked(listItem: ListItem) {
                // Items that are not a DiaryDayItem pass a null timestamp to openDiary.
                presenter.navigator.openDiary((listItem as? DiaryDayItem)?.timestamp)
            }
        }
        adapter = DiaryAdapter(listItemClickListener)
        // The layout manager and the decoration both receive the same adapter instance that is set
        // on the list below.
        findViewById<RecyclerView>(R.id.list).layoutManager = DiaryGridLayoutManager(context, adapter)
        findViewById<RecyclerView>(R.id.list).addItemDecoration(
            DiaryVerticalSpaceItemDecoration(
                context,
                adapter,
                false
            )
        )
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        // Users with coaching features get the client wording, and all others get the prompt to
        // plan upcoming days.
        val emptyText = if (userDetails.hasCoachingFeatures()) {
            R.string.client_nothing_planned
        } else {
            R.string.plan_upcoming_days
        }
        findViewById<TextView>(R.id.empty_state).text = resources.getString(emptyText)
        findViewById<TextView>(R.id.empty_state).setOnClickListener { presenter.navigator.openDiary() }
        // Assigned last, after the adapter exists, so presenter callbacks such as showItems find
        // an initialized adapter.
        presenter.view = this
    }

    /**
     * Enabled when the user is a coach client, or when the user has no coaching features at all.
     */
    override fun isEnabledForContent(): Boolean {
        return userDetails.hasCoachClient() || !userDetails.hasCoachingFeatures()
    }

    /**
     * Replaces the adapter contents with the items from the presenter.
     */
    override fun showItems(items: List<ListItem>) {
        adapter.setItems(items)
    }

    override fun hideList() {
        findViewById<RecyclerView>(R.id.list).setGone()
    }

    override fun showList() {
        findViewById<RecyclerView>(R.id.list).setVisible()
    }

    override fun showEmptyState() {
        findViewById<TextView>(R.id.empty_state).setVisible()
    }

    override fun hideEmptyState() {
        findViewById<TextView>(R.id.empty_state).setGone()
    }
}

/*
 * Shows the diary as a scrolling grid of days, with the month name in the toolbar and a today
 * button in the options menu. The presenter is injected in onCreate and attached only at the end,
 * once the list, adapter and scroll listener exist. From then on the presenter drives the screen
 * through the View callbacks: loader, item batches, confirmations and scrolling. List updates are
 * posted to the RecyclerView instead of being applied on the spot. Results from the date picker
 * and from flows that change activities reload the diary from the returned day, and pausing drops
 * subscriptions and queues a dirty-activity sync.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.Menu
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.trusted.PostedActionRunnable
import androidx.recyclerview.widget.RecyclerView
import app.diary.DiaryUpdateRunnable
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.ui.activity.presentation.screen.activity.browser.Flow
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.screen.diary.overview.presenter.DiaryPresenter
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryGridLayoutManager
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_diary.*
import javax.inject.Inject

class DiaryActivity : BaseActivity(), DiaryPresenter.View {

    companion object {}

    /**
     * Assigned in onCreate before the list or presenter can use it; any earlier access throws
     * because it is lateinit.
     */
    lateinit var adapter: DiaryAdapter

    /**
     * Filled by the activity component injection in onCreate, so it must not be touched before
     * that call.
     */
    @Inject
    lateinit var presenter: DiaryPresenter

    /**
     * Without the start-date extra the selected day falls back to the current moment.
     */
    override fun getSelectedDay(): Timestamp {
        val timeStamp = intent.getLongExtra("extra_start_load_date", System.currentTimeMillis())
        return Timestamp.fromMillis(timeStamp)
    }

    fun clearDiaryModifiedData() {
        intent.removeExtra("extra_diary_modified_data")
    }

    /**
     * Returns null when the extra is absent, including after clearDiaryModifiedData has removed
     * it.
     */
    fun getDiaryModifiedData(): DiaryModifiedActivitiesData? {
        return intent.getSerializableExtra("extra_diary_modified_data") as DiaryModifiedActivitiesData?
    }

    override fun setCalendarDay(timestamp: Timestamp) {
        // Builds the title from the long month name only; the day and weekday are never shown.
        var dateString = DateUtils.getMonthString(timestamp.getMonth(), DateUtils.LENGTH_LONG)

        // The year is added, after a space, only for months outside the current year, so a month
        // in this year shows its name alone.
        if (!timestamp.isCurrentYear()) {
            dateString += " " + timestamp.getYear().toString()
        }

        supportActionBar?.title = dateString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_diary)

        // Injection must come before anything below reads presenter.
        val injector = Injector
        injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)

        displayBackArrow(toolbar)

        // Sets a first title for today; the scroll listener replaces it once the first visible day
        // changes.
        setCalendarDay(Timestamp.now())

        toolbar.setStatusBarPadding()
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        // Clicks go to the presenter's click interactor, while long clicks are ignored.
        adapter = DiaryAdapter(object : DiaryAdapter.Listener {
            override fun onItemClicked(listItem: ListItem) {
                presenter.diaryItemClickInteractor.onItemClicked(listItem)
            }

            override fun onItemLongClicked(listItem: ListItem) {
            }
        })

        list.adapter = adapter
        // The layout manager and the spacing decoration both take the adapter, so the adapter must
        // exist before either is built.
        val layoutManager = DiaryGridLayoutManager(this, adapter)
        list.layoutManager = layoutManager
        val itemDecoration = DiaryVerticalSpaceItemDecoration(this, adapter)
        list.addItemDecoration(itemDecoration)

        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports the visible range whenever the list is dragging or settling, but not
                // once it comes to rest.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    val listLayoutManager = list.layoutManager as DiaryGridLayoutManager
                    val firstVisibleItemPosition = listLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = listLayoutManager.findLastVisibleItemPosition()
                    presenter.onListScrolled(firstVisibleItemPosition, lastVisibleItemPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val listLayoutManager = list.layoutManager as DiaryGridLayoutManager
                // Only a DiaryDayItem at the top changes the title; any other item type leaves the
                // previous month showing.
                val firstVisibleItem = adapter.getItem(listLayoutManager.findFirstVisibleItemPosition())
                val firstVisibleItemDay = firstVisibleItem as? DiaryDayItem?
                val timeStamp = firstVisibleItemDay?.timestamp
                timeStamp?.let {
                    presenter.view.setCalendarDay(it)
                }
            }
        })

        // Attached last, so any callbacks the presenter makes at once find the adapter and
        // listeners ready.
        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbar.inflateMenu(R.menu.menu_diary_options)
        // The day of the month, not the full date, is what the today icon displays.
        val currentDate = Timestamp.now().getDayOfMonth()
        presenter.view.updateMenu(menu, currentDate)
        return super.onCreateOptionsMenu(menu)
    }

    override fun updateMenu(menu: Menu?, currentDate: Int) {
        // Does nothing when the menu is null or has no today item.
        menu?.findItem(R.id.menu_to_today)?.let {
            it.setActionView(R.layout.menu_day_number_calendar_branded)
            val actionView = it.actionView
            actionView?.let { mActionView ->
                val dayTextView = mActionView.findViewById(R.id.day_number) as TextView?
                dayTextView?.text = currentDate.toString()
                val viewTodayButton = mActionView.findViewById<ImageView>(R.id.menu_calendar_today)
                // The today icon's clicks are handled by a MultiViewClickListener built on this
                // activity.
                viewTodayButton?.setOnClickListener(MultiViewClickListener(this))
            }
        }
    }

    /**
     * On leaving the screen, clears pending subscriptions of both the click interactor and the
     * presenter, and enqueues the activity-dirty sync so local changes are synced. It also hides
     * the loading state and the confirmation banner so they are gone when the screen returns.
     */
    override fun onPause() {
        super.onPause()
        presenter.diaryItemClickInteractor.subscriptions.clear()
        presenter.syncWorkerManager.enqueueSync(FitnessSyncWorkerType.ACTIVITY_DIRTY_SYNC.type)
        presenter.subscriptions.clear()
        presenter.hideLoading()
        confirmation_view.hide()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not just on first creation, so returning to the screen counts
        // again.
        presenter.firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.DIARY_OVERVIEW)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            return
        }

        when (requestCode) {
            // Day picked in the date picker
            23 -> {
                // A missing timestamp leaves the diary as it is.
                val timestamp = data.getSerializableExtra("extra_timestamp") as Timestamp?
                if (timestamp != null) {
                    presenter.reloadDiaryFromDay(timestamp, null)
                }
            }
            // Diary activities modified elsewhere
            24 -> {
                // A missing bundle or missing modified data skips the reload entirely.
                if (data.hasExtra("extra_flow_data")) {
                    val loadData =
                        data.getBundleExtra("extra_flow_data")
                    loadData?.let { loadDataNotNull ->
                        val modifiedData =
                            loadDataNotNull.getSerializable("extra_diary_modified_data") as DiaryModifiedActivitiesData?

                        modifiedData?.let { modifiedDataNotNull ->
                            presenter.reloadDiaryFromDay(modifiedDataNotNull.timestamp, modifiedDataNotNull)
                            // The diary is reloaded from the modified day first; only booked and
                            // cancelled event flows also show a confirmation, and other flows
                            // reload without one.
                            when (modifiedDataNotNull.eventFlow) {
                                Flow.EVENT_BOOKED -> {
                                    presenter.showConfirmation(
                                        presenter.confirmationTextFactory.getJoinedEventText(
                                            modifiedDataNotNull.eventName,
                                            modifiedDataNotNull.timestamp
                                        )
                                    )
                                }
                                Flow.EVENT_CANCELLED -> {
                                    presenter.showConfirmation(
                                        presenter.confirmationTextFactory.getCancelledEventText(
                                            modifiedDataNotNull.eventName,
                                            modifiedDataNotNull.timestamp
                                        )
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun showLoader() {
        loader.setVisible()
    }

    override fun hideLoader() {
        loader.setGone()
    }

    /**
     * The three item callbacks differ only in the integer passed to DiaryUpdateRunnable: 1 for a
     * full set, 2 for future items and 0 for past items.
     */
    override fun setItems(listItems: MutableList<ListItem>) {
        // Posting runs the update later on the list's message queue instead of inside the
        // presenter's call.
        list.post(DiaryUpdateRunnable(
            this,
            listItems,
            1
        ))
    }

    override fun addFutureItems(listItems: MutableList<ListItem>) {
        list.post(DiaryUpdateRunnable(
            this,
            listItems,
            2
        ))
    }

    override fun addPastItems(listItems: MutableList<ListItem>) {
        list.post(DiaryUpdateRunnable(
            this,
            listItems,
            0
        ))
    }

    override fun showConfirmation(text: String) {
        confirmation_view.setTitle(text)
        confirmation_view.show()
    }

    override fun scrollToItem(listItem: ListItem) {
        // Scrolling is posted as well, so it runs after any item updates posted before it.
        list.post(PostedActionRunnable(this, listItem))
    }

    /**
     * The exit animation is applied after super.finish(), so it covers every way this screen
     * closes through finish().
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

}

/*
 * Pages a diary list outward from a selected day: a query fixes the earliest and latest recorded
 * timestamps, then items load in three-month windows toward the past or future. attachView must
 * run first, because it sets the view and starts reloadDiaryFromDay, whose callback stores the
 * diary range and the first loaded end day before handing off to a closure. The past and future
 * loaders share the loaded range, the boundary days and a running item count, and keep loading
 * until 40 items exist or the diary range is exhausted. isLoading, set by showLoading and cleared
 * by hideLoading, stops scrolling from starting overlapping loads.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.presenter

import android.view.Menu
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.runDelayed
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.widget.confirmation.model.ConfirmationTextFactory
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryActivityItemRepository
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryCalenderEndItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemInteractor
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryHeaderItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemClickInteractor
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryItemInteractor
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

class DiaryPresenter @Inject constructor() : ScreenPresenter() {
    @Inject
    internal lateinit var diaryItemInteractor: DiaryItemInteractor

    @Inject
    internal lateinit var diaryItemClickInteractor: DiaryItemClickInteractor

    @Inject
    internal lateinit var confirmationTextFactory: ConfirmationTextFactory

    @Inject
    internal lateinit var clubFeatures: ClubFeatures

    @Inject
    internal lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    internal lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    internal lateinit var diaryEventItemInteractor: DiaryEventItemInteractor

    /**
     * Assigned only in attachView; every loader and the confirmation callback use it, so
     * attachView must come first.
     */
    lateinit var view: View
    /**
     * Earliest diary timestamp, set only in the query callback of reloadDiaryFromDay;
     * onListScrolled checks isInitialized because the query is asynchronous.
     */
    private lateinit var diaryStartDay: Timestamp
    private lateinit var diaryEndDay: Timestamp
    /**
     * True from showLoading until hideLoading; it stops onListScrolled from starting another load.
     */
    private var isLoading: Boolean = false
    /**
     * Running total of list items, including the calendar end item; compared against
     * MIN_ACTIVITY_ITEM_COUNT and the visible count.
     */
    private var itemCount: Int = 0

    /**
     * Edges of the loaded window; each page starts one day beyond the previous edge, so days are
     * never fetched twice.
     */
    var loadedStartDay: Timestamp = Timestamp.now()
    var loadedEndDay: Timestamp = Timestamp.now()
    private var diaryDay: Timestamp = Timestamp.now()
    /**
     * Outermost day-item timestamps so far, passed as the third argument of getDiaryItemsForDays
     * on the next page.
     */
    private var pastBoundaryDay: Timestamp = Timestamp.now()
    private var futureBoundaryDay: Timestamp = Timestamp.now()

    val subscriptions = CompositeSubscription()

    /**
     * Relies on loadedEndDay having been set by reloadDiaryFromDay to the selected day plus three
     * months.
     */
    internal suspend fun loadInitialDiaryDays(day: Timestamp, diaryModifiedData: DiaryModifiedActivitiesData?) {
        loadedStartDay = day

        val items = diaryItemInteractor.getDiaryItemsForDays(loadedStartDay, loadedEndDay, null, true)
        if (items.isNotEmpty()) {
            // We should have at least one selected day item
            val selectedDay = (items.first() as DiaryDayItem).timestamp
            // Stored items that start after the selected day leave it out, so the selected day is
            // created here to keep the list continuous.
            if (selectedDay.isAfter(day)) {
                // As a fallback if the items we found are after the selected day, add all missing days
                items.addAll(0, diaryItemInteractor.createDayItems(day))

                // A divider is only needed when the first stored day falls in a later month than
                // the selected day; it is inserted at index 2 among the generated items.
                if (selectedDay.startOfMonth() != day.startOfMonth()) {
                    // We created item(s) past the current month, add a month divider item for them to reflect this
                    items.add(2, diaryItemInteractor.createMonthDividerItem(selectedDay))
                }
            }
        } else {
            // When nothing is found, it means we're starting out on an empty diary, so add all items from oldest day to selected day
            items.addAll(0, diaryItemInteractor.createDayItems(day))
        }

        pastBoundaryDay = day
        // The future boundary is the last day item in the list, or now when the list has none.
        futureBoundaryDay = items.findLast { it is DiaryDayItem }?.let { it as DiaryDayItem }?.timestamp ?: Timestamp.now()

        // Appended after the boundary is computed, so the end item never counts as a day.
        items.add(DiaryCalenderEndItem())

        // With no modified-activity data, the first header starts expanded.
        if (diaryModifiedData == null) {
            items.first().let { it as DiaryHeaderItem }.isExpanded = true
        }

        itemCount = items.size

        view.setItems(items)
        view.scrollToItem(items.first())

        // A short first page keeps growing forward rather than leaving an almost empty list.
        if (itemCount < MIN_ACTIVITY_ITEM_COUNT) {
            loadFutureDiaryItems()
        } else {
            hideLoading()
        }
    }

    /**
     * Example: loadedStartDay = 15 Apr gives fromDate = 14 Jan and untilDate = 14 Apr; the next
     * call then ends on 13 Jan. It recurses until 40 items exist or the start passes
     * diaryStartDay.
     */
    suspend fun loadPastDiaryItems() {
        // Once the loaded start is before the earliest diary day, nothing is fetched and the
        // loader is hidden.
        if (!loadedStartDay.isBefore(diaryStartDay)) {
            val calendarFrom = loadedStartDay.toCalendar()
            calendarFrom.add(Calendar.MONTH, -DIARY_ITEM_RANGE_MONTHS)
            calendarFrom.add(Calendar.DAY_OF_YEAR, -1)
            val fromDate = Timestamp.fromMillis(calendarFrom.timeInMillis)

            val calendarUntil = loadedStartDay.toCalendar()
            calendarUntil.add(Calendar.DAY_OF_YEAR, -1)
            val untilDate = Timestamp.fromMillis(calendarUntil.timeInMillis)

            val items = diaryItemInteractor.getDiaryItemsForDays(
                    fromDate,
                    untilDate,
                    pastBoundaryDay,
                    false
            )

            view.addPastItems(items)

            loadedStartDay = fromDate
            itemCount += items.size

            if (items.isNotEmpty()) {
                // Items are in ascending order, so the first one is the new oldest day.
                pastBoundaryDay = (items.first() as DiaryDayItem).timestamp
            }

            if (itemCount < MIN_ACTIVITY_ITEM_COUNT) {
                loadPastDiaryItems()
            } else {
                hideLoading()
            }
        } else {
            hideLoading()
        }
    }

    /**
     * Example: loadedEndDay = 15 Apr 00:00 gives fromDate = 16 Apr and untilDate = 16 Jul at start
     * of day; the next window begins 17 Jul. It recurses until 40 items exist or the end passes
     * diaryEndDay.
     */
    suspend fun loadFutureDiaryItems() {
        if (!loadedEndDay.isAfter(diaryEndDay)) {
            val calendarUntil = loadedEndDay.toCalendar()
            calendarUntil.add(Calendar.MONTH, DIARY_ITEM_RANGE_MONTHS)
            calendarUntil.add(Calendar.DAY_OF_YEAR, 1)
            val untilDate = Timestamp.fromMillis(calendarUntil.timeInMillis).startOfDay()

            val calendarFrom = loadedEndDay.toCalendar()
            calendarFrom.add(Calendar.DAY_OF_YEAR, 1)
            val fromDate = Timestamp.fromMillis(calendarFrom.timeInMillis)

            val items = diaryItemInteractor.getDiaryItemsForDays(
                    fromDate,
                    untilDate,
                    futureBoundaryDay,
                    true
            )

            view.addFutureItems(items)

            loadedEndDay = untilDate
            itemCount += items.size

            if (items.isNotEmpty()) {
                // Only updated when the page was non-empty, so an empty window keeps the previous
                // boundary.
                futureBoundaryDay = items.findLast { it is DiaryDayItem }?.let { it as DiaryDayItem }?.timestamp ?: Timestamp.now()
            }

            if (itemCount < MIN_ACTIVITY_ITEM_COUNT) {
                loadFutureDiaryItems()
            } else {
                hideLoading()
            }
        } else {
            hideLoading()
        }
    }

    internal fun onListScrolled(firstVisiblePosition: Int, visibleItemCount: Int) {
        // Scrolling before the range query finishes, or during a load, does nothing.
        if (!this::diaryStartDay.isInitialized ||
                !this::diaryEndDay.isInitialized ||
                isLoading) {
            return
        }

        val loadedEndInDiaryRange = loadedEndDay.millis >= diaryEndDay.millis
        val loadedStartInDiaryRange = loadedStartDay.millis <= diaryStartDay.millis
        if (loadedEndInDiaryRange && loadedStartInDiaryRange) {
            // Full range of the diary has been loaded, no need to continue loading
            return
        }

        // Example: 60 items with 52 visible leaves 8, which is under 10, so more future items
        // load.
        val remainingItems = itemCount - visibleItemCount

        // Near the top, past items load; because showLoading sets isLoading, the future check
        // below is then skipped in the same call.
        if (firstVisiblePosition < 10) {
            showLoading()
            scope.launch {
                loadPastDiaryItems()
            }
        }
        if (remainingItems < 10 && !isLoading) {
            showLoading()
            scope.launch {
                loadFutureDiaryItems()
            }
        }
    }

    internal fun attachView(view: View) {
        this.view = view

        // The view must be a DiaryActivity; its modified data is read once and cleared, so a later
        // attach does not reuse it.
        val diaryModifiedData = (view as DiaryActivity).getDiaryModifiedData()
        view.clearDiaryModifiedData()

        reloadDiaryFromDay(this.view.getSelectedDay(), diaryModifiedData)

        // The event closure is launched only when the club has events enabled.
        if (clubFeatures.isClubEventsEnabled()) {
            scope.launch(block = DiaryPresenterMarkUndoneEventActivitiesDoneClosure(this))
        }
    }

    /**
     * Shows the loader, queries the diary range, then resets the loaded window around the given
     * day before handing off to the reload closure.
     */
    fun reloadDiaryFromDay(day: Timestamp, diaryModifiedData: DiaryModifiedActivitiesData?) {
        showLoading()

        val repository: DiaryActivityItemRepository = diaryItemInteractor.diaryActivityItemRepository

        // Earliest and latest timestamp over activity instances and club events
        val builder = SqlQueryBuilder()
        // The inner query yields one min/max row per source, and the outer MIN/MAX merges them
        // into a single start and end.
        builder.select("MIN(min) as start, MAX(max) as end")
        builder.from("(SELECT MAX(timestamp) as max, MIN(timestamp) as min FROM")
        builder.from(" actinst")
        builder.where(repository.qualifyColumn(ActivityTable.USER_ID))
        builder.equalTo(repository.userDetails.activeUserId)
        builder.and(repository.qualifyColumn(ActivityTable.DELETED))
        builder.equalTo(0)
        // The user's filter sits inside the activity half of the union; club events follow it.
        builder.appendRaw(" UNION ALL SELECT MAX(start) as max, MIN(start) as min FROM club_event)")

        subscriptions.add(
                select(builder.build())
                        .map { MappingFunc(repository).call(it) as List<Timestamp> }
                        .singleIoMain()
                        .subscribeOnSuccess { timestamps ->
                            diaryStartDay = if (timestamps.first().millis > 0) timestamps.first() else day
                            val isoMinimum = if (timestamps.last().millis > 0) timestamps.last() else day

                            diaryEndDay = isoMinimum

                            // The first window ends three months after the selected day, at start
                            // of day.
                            val calendar = day.toCalendar()
                            calendar.add(Calendar.MONTH, DIARY_ITEM_RANGE_MONTHS)
                            loadedEndDay = Timestamp.fromMillis(calendar.timeInMillis).startOfDay()

                            scope.launch(block = DiaryPresenterReloadDiaryFromDaySubscriptionClosure1x1(this, day, diaryModifiedData))
                        }
        )
    }

    /**
     * Empty text is ignored; otherwise the confirmation appears after 500 ms, and the delayed
     * subscription is kept in subscriptions.
     */
    fun showConfirmation(text: String) {
        if (!text.isEmpty()) {
            subscriptions.add(
                    runDelayed({ view.showConfirmation(text) }, 500)
            )
        }
    }

    /**
     * Always clears isLoading together with hiding the loader, so scrolling can start the next
     * load.
     */
    fun hideLoading() {
        isLoading = false
        view.hideLoader()
    }

    private fun showLoading() {
        isLoading = true
        view.showLoader()
    }

    interface View {
        fun setItems(items: MutableList<ListItem>)
        fun addPastItems(items: MutableList<ListItem>)
        fun addFutureItems(items: MutableList<ListItem>)
        fun scrollToItem(item: ListItem)
        fun hideLoader()
        fun setCalendarDay(timestamp: Timestamp)
        fun showConfirmation(confirmationText: String)
        fun showLoader()
        fun updateMenu(menu: Menu?, position: Int)
        fun getSelectedDay(): Timestamp
    }

    companion object {
        /**
         * Each page spans this many months, plus one day.
         */
        const val DIARY_ITEM_RANGE_MONTHS = 3
        /**
         * The loaders keep paging until the list holds at least this many items.
         */
        const val MIN_ACTIVITY_ITEM_COUNT = 40
    }
}

/*
 * Applies bulk actions to the items selected in a diary day list: marking them done or undone,
 * deleting them, and moving them to another date. Selection state lives in the injected selector.
 * Each bulk method reads the selected items, then clears the selection before doing any work, so a
 * second call finds nothing selected. The listItems field mirrors the displayed list and is
 * scanned by findPlanFooter, so that a plan header and its footer leave the list together. Delete
 * and move return the list items the caller should remove, while the done and undone paths return
 * Rx Singles of the updated items.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoInteractor
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.zipSingles
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.domain.model.activity.CopyActivitiesInteractor
import velrato.android.ui.activity.domain.model.activity.MoveActivitiesInteractor
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planfooter.PlanFooterItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planheader.PlanHeaderItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorDiaryDayListItem
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import rx.Single

class ActivityDiaryDaySelectInteractor @Inject constructor() {

    @Inject lateinit var activityInfoInteractor: ActivityInfoInteractor
    @Inject lateinit var activityInfoRepository: ActivityInfoRepository
    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var activityDefinitionRepository: ActivityDefinitionRepository
    @Inject lateinit var activityDataMapper: ActivityDataMapper
    @Inject lateinit var selector: ActivityDiaryDaySelector
    @Inject lateinit var copyActivitiesInteractor: CopyActivitiesInteractor
    @Inject lateinit var moveActivitiesInteractor: MoveActivitiesInteractor

    /**
     * Must be kept equal to the list on screen, because findPlanFooter looks headers up in it by
     * equality.
     */
    var listItems: MutableList<ListItem> = ArrayList()

    fun hasSelection(): Boolean = selector.hasSelectedItems()

    /** Every selectable item of the list is selected. */
    fun isAllSelected(): Boolean = selector.isAllSelected()

    /**
     * Looks the activity up by local id and marks it deleted, and the !! throws if no activity
     * exists for that id.
     */
    suspend fun markDeleted(item: ActivityDiaryDayItem) {
        val activity = activityRepository.findByLocalIdAsync(item.localId)
        activityDataMapper.markAsDeletedAsync(activity!!)
    }

    /**
     * The item flag is set on the caller's thread before switching to IO, and the result is the
     * Int returned by markDoneAsync.
     */
    suspend fun markAsDoneAsync(item: ActivityDiaryDayItem): Int = withContext(Dispatchers.IO) {
        item.isDone = true
        val activityInfo = activityInfoRepository.findByActivityLocalIdAsync(item.localId)
        activityInfoInteractor.markDoneAsync(activityInfo)
    }

    /**
     * The item flag changes when this is called, not when the Single is subscribed. No scheduler
     * is applied here, unlike markAsUndone.
     */
    fun markAsDone(item: ActivityDiaryDayItem): Single<ActivityDiaryDayItem> {
        item.isDone = true
        return activityInfoRepository.findByActivityLocalId(item.localId)
            .flatMap { activityInfo -> activityInfoInteractor.markDone(activityInfo) }
            .map { item }
    }

    /**
     * Goes through the activity record rather than its activity info, and applies singleIoMain to
     * the chain.
     */
    fun markAsUndone(item: ActivityDiaryDayItem): Single<ActivityDiaryDayItem> {
        item.isDone = false
        return activityRepository.findByLocalId(item.localId)
            .flatMap { activity -> activityInfoInteractor.markUndone(activity) }
            .map { item }
            .singleIoMain()
    }

    /**
     * Selected items that are already done are skipped, so they are missing from the emitted list.
     */
    fun markSelectionAsDone(): Single<List<ActivityDiaryDayItem>> {
        return mapSelected({ !it.isDone }) { markAsDone(it) }
    }

    fun markSelectionAsUndone(): Single<List<ActivityDiaryDayItem>> {
        return mapSelected({ it.isDone }) { markAsUndone(it) }
    }

    /**
     * Mappers run eagerly inside map, so each item's flag flips before any Single is subscribed.
     * For example, with three selected items of which one is done, markSelectionAsDone builds and
     * zips two Singles and emits two items.
     */
    fun mapSelected(filter: (ActivityDiaryDayItem) -> Boolean, mapper: (ActivityDiaryDayItem) -> Single<ActivityDiaryDayItem>): Single<List<ActivityDiaryDayItem>> {
        val select = selector.getSelectedActivityItems()
        selector.clearSelection()
        return select.filter { filter(it) }
            .map { mapper(it) }
            .zipSingles()
    }

    suspend fun markSelectionDeleted(): List<ListItem> = withContext(Dispatchers.IO) {
        val select = selector.getSelectedItems()
        selector.clearSelection()
        val removed = mutableListOf<ListItem>()
        val deferreds = mutableListOf<Deferred<Unit>>()

        // An item is tested against all three types, so one that matched several would be counted
        // under each.
        select.forEach { item ->
            if (item is PlanHeaderItem) {
                removed.add(item)
                // A selected plan header takes its footer with it when listItems contains a footer
                // after it.
                findPlanFooter(item)?.let {
                    removed.add(it)
                }
            }

            if (item is ActivityDiaryDayItem) {
                removed.add(item)
                // Each activity item gets its own async child. The awaitAll below waits for every
                // one of them, and a failure in any child fails the whole call.
                deferreds.add(async(block = ActivityDiaryDaySelectInteractorMarkSelectionDeletedClosure2x1(this@ActivityDiaryDaySelectInteractor, item)))
            }

            if (item is DorteNorDiaryDayListItem) {
                removed.add(item)
                // A grouped item adds only itself to removed, but each of its inner items becomes
                // a separate deletion.
                item.items.forEach {
                    deferreds.add(async(block = ActivityDiaryDaySelectInteractorMarkSelectionDeletedClosure2x2x1(this@ActivityDiaryDaySelectInteractor, it)))
                }
            }
        }

        deferreds.awaitAll()
        return@withContext removed
    }

    suspend fun moveSelectionToDay(pickedDate: Timestamp, sourcePlanId: Long?, sourcePlanInstanceId: Long?): List<ListItem> {
        val select = selector.getSelectedItems()
        selector.clearSelection()
        val removed = mutableListOf<ListItem>()
        val localIds = mutableListOf<Long>()

        select.forEach { item ->
            if (item is PlanHeaderItem) {
                removed.add(item)
                findPlanFooter(item)?.let {
                    removed.add(it)
                }
            }

            if (item is ActivityDiaryDayItem) {
                removed.add(item)
                localIds.add(item.localId)
            }

            if (item is DorteNorDiaryDayListItem) {
                removed.add(item)
                item.items.forEach {
                    localIds.add(it.localId)
                }
            }
        }
        // The plan instance path is taken only when both plan ids are non-null, and otherwise the
        // activities are moved without a plan context.
        if (sourcePlanId != null && sourcePlanInstanceId != null) {
            moveActivitiesInteractor.movePlanInstanceActivitiesToDate(localIds, pickedDate, sourcePlanId, sourcePlanInstanceId)
        } else {
            moveActivitiesInteractor.moveActivitiesToDate(localIds, pickedDate, null)
        }

        // When no activity ids were collected, for example when only plan headers were selected,
        // an empty list is returned, so nothing leaves the display even though the move call above
        // still ran.
        return if (localIds.size > 0) removed else ArrayList()
    }

    /**
     * Reads the selection without clearing it.
     */
    fun getSelectedIds(): List<Long> {
        return selector.getSelectedActivityItems().map { it.localId }
    }

    fun findPlanFooter(item: PlanHeaderItem): ListItem? {
        val headerIndex = listItems.indexOf(item)
        if (headerIndex < 0) {
            return null
        }
        // For example, with [header A, activity, footer A], header A is at index 0, so the scan
        // starts at the activity and returns footer A. If no footer follows the header, the method
        // returns null.
        listItems.drop(headerIndex + 1).forEach {
            // Returns the first footer that follows the given header, which closes its plan block.
            if (it is PlanFooterItem) {
                return it
            }
        }

        return null
    }
}

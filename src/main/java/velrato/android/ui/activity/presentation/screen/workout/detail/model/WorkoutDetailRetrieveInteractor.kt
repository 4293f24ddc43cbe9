/*
 * Loads one workout plan (ElraLor) and turns it into the detail screen's list items. retrieve zips
 * three Singles: the plan from the repository, all goals, and a joined SQL query for the plan's
 * activities. CreateItems then combines them into a Result that holds a header item, a header per
 * day, and the activity rows, with linked activities grouped by DorteNorListItemGrouper. Result
 * derives its lookup maps and filtered lists from that single item list every time they are read.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.common.extensions.singleIoMain
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DorteNorListItemGrouper
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Single
import rx.functions.Func3

/**
 * The collaborators are injected into fields, so they must be set by the injector before retrieve
 * is called.
 */
class WorkoutDetailRetrieveInteractor @Inject constructor() {

    @Inject
    lateinit var elraLorRepository: ElraLorRepository
    @Inject
    lateinit var headerItemMapper: WorkoutDetailHeaderItemMapper
    @Inject
    lateinit var activityItemRepository: WorkoutDetailActivityItemRepository
    @Inject
    lateinit var dorteNorListItemGrouper: DorteNorListItemGrouper
    @Inject
    lateinit var goalRetrieveInteractor: GoalRetrieveInteractor

    fun retrieve(workoutId: Long): Single<Result?> {
        // The zip emits only after all three sources have emitted, and an error in any of them
        // fails the whole result.
        return (Single.zip(
                elraLorRepository.findById(workoutId),
                goalRetrieveInteractor.getGoals(),
                select(
                        SqlQueryBuilder()
                                .selectColumns(activityItemRepository.activityColumn("*"), activityItemRepository.activityDefinitionColumn("name"),
                                        activityItemRepository.activityDefinitionColumn("actdefid"), activityItemRepository.activityDefinitionColumn("thumbnail"),
                                        activityItemRepository.activityDefinitionColumn("thumbnail_female"), activityItemRepository.activityDefinitionColumn("pro"),
                                        activityItemRepository.activityDefinitionColumn("equipment"), activityItemRepository.activityDefinitionColumn("activitytype"),
                                        activityItemRepository.activityDefinitionColumn("met"), activityItemRepository.activityDefinitionColumn("musc_prim_keys"),
                                        activityItemRepository.activityDefinitionColumn("musc_sec_keys"))
                                .from("actinst, activitydef")
                                .where(activityItemRepository.activityColumn(ActivityTable.ACTIVITY_DEFINITION_ID) + " = " + activityItemRepository.activityDefinitionColumn("actdefid"))
                                .and(activityItemRepository.activityColumn(ActivityTable.PLAN_DEFINITION_LOCAL_ID))
                                .isEqualTo(workoutId)
                                .and(activityItemRepository.activityColumn(ActivityTable.TIMESTAMP))
                                .isNull()
                                .and(activityItemRepository.activityColumn(ActivityTable.DELETED))
                                .isEqualTo(0)
                                .orderBy(activityItemRepository.activityColumn(ActivityTable.DAY_ID) + " ASC", activityItemRepository.activityColumn(ActivityTable.ORD) + " ASC")
                                .build())
                        .map(MapCursorToEntitiesFunction(activityItemRepository.workoutDetailActivityItemMapper)),
                CreateItems())).singleIoMain()
    }

    /**
     * CreateItems is an inner class so that it can use the interactor's injected header mapper and
     * grouper.
     */
    inner class CreateItems : Func3<ElraLor, List<Goal>, List<WorkoutDetailActivityItem>, Result?> {
        override fun call(elraLor: ElraLor?, goals: List<Goal>, activityItems: List<WorkoutDetailActivityItem>): Result? {
            elraLor?.let {
                // Replaces the plan's goal with the matching entry from the loaded goals, and
                // leaves the goal unchanged when none matches.
                goals.find { it.id == elraLor.goal.id }?.let {
                    elraLor.goal = it
                }
                val listItems = ArrayList<ListItem>()
                // The number of distinct day ids, for example 3 for day ids 0, 0, 1, 3.
                val amountOfDays = activityItems.map { it.dayId }.toHashSet().size
                listItems.add(headerItemMapper.map(elraLor, activityItems, amountOfDays))

                val dayItems = ArrayList<ListItem>()
                // groupBy keeps the order in which keys first appear, which the SQL ordering makes
                // ascending by day id.
                val groupedItems = activityItems.groupBy { it.dayId }
                // Day numbers run 1, 2, 3, … without gaps even when day ids skip, so day ids 0, 1,
                // 3 get the numbers 1, 2, 3. The name is still looked up by day id, and it is null
                // when no name exists at that index.
                var dayCount = 0
                for ((dayId, dayItemGroup) in groupedItems.entries) {
                    dayCount++

                    val dayName = elraLor.dayNames.getOrNull(dayId)

                    // The day header carries the summed calories and the summed durations in
                    // seconds of that day's activities.
                    dayItems.add(WorkoutDetailDayHeaderItem(dayCount, dayName, dayItemGroup.sumBy { it.calories },
                            Duration(dayItemGroup.sumBy { ActivityDurationCalculator().calculate(it.activityInstance, it.activityType, true).getTotalSeconds() }.toLong(), TimeUnit.SECONDS)))
                    dayItems.addAll(dayItemGroup)
                }
                listItems.addAll(dayItems)
                // The grouper's factory receives a run of items, which is treated as activity
                // items and wrapped into one linked list item.
                return Result(elraLor, amountOfDays, dorteNorListItemGrouper.group(listItems, { c -> DorteNorListItem(c as List<WorkoutDetailActivityItem>) }))
            }
            // When the plan is not found, the result is null.
            return null
        }
    }

    class Result(elraLor: ElraLor, amountOfDays: Int, listItems: List<ListItem>) {
        val elraLor = elraLor
        val title = elraLor.name
        val items = listItems
        /**
         * hasMultipleDays is true only when more than one distinct day id exists.
         */
        val hasMultipleDays = amountOfDays > 1

        val fullHeaderItem: WorkoutDetailHeaderItem? get() = items.filterIsInstance<WorkoutDetailHeaderItem>().firstOrNull()

        /** Each day's header by its day number. */
        val dayHeaderItemMap: Map<Int, WorkoutDetailDayHeaderItem> get() = items.filterIsInstance<WorkoutDetailDayHeaderItem>().associateBy { it.dayNumber }

        /** The activity rows, a linked group as one DorteNorListItem. */
        val activityItemsWithDorteNor: List<ListItem> get() = items.filter { it is WorkoutDetailActivityItem || it is DorteNorListItem<*> }

        /** Per day number: whether the day holds a linked group. */
        val hasDorteNorMap: Map<Int, Boolean>
            get() {
                // Items are walked in list order, and each one is counted under the most recent
                // day header. The overall header comes before any day header, so it falls under
                // key 0.
                val map = HashMap<Int, Boolean>()
                var day = 0
                items.forEach {
                    if (it is WorkoutDetailDayHeaderItem) day = it.dayNumber
                    map[day] = (map[day] ?: false) || it is DorteNorListItem<*>
                }
                return map
            }
    }
}

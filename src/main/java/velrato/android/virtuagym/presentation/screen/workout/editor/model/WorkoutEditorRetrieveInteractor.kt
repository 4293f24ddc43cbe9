/*
 * Reads a plan's activities for the editor and groups them into per-day list items. getDayItems
 * joins activity instances with their definitions and keeps only this plan's live rows. It orders
 * them, maps each row with the repository's mapper and converts the result into a LinkedHashMap of
 * list items. groupDorteNor then replaces each list in that map with grouped items built by the
 * grouper.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DorteNorListItemGrouper
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import javax.inject.Inject
import rx.Single

class WorkoutEditorRetrieveInteractor @Inject constructor() {

    @Inject
    lateinit var repository: WorkoutEditorItemRepository

    @Inject
    lateinit var dorteNorListItemGrouper: DorteNorListItemGrouper

    fun getDayItems(planId: Long): Single<LinkedHashMap<Int, List<ListItem>>> {
        // Join condition between the two aliases: the instance's definition id column must equal
        // activitydef.actdefid. It becomes the first where clause.
        val joinedColumn = "${repository.qualifyActivityInstanceColumn(ActivityTable.ACTIVITY_DEFINITION_ID)} = ${repository.qualifyActivityDefinitionColumn("actdefid")}"
        // Only instances of planId with a null timestamp and a deleted value of 0 are read, sorted
        // by day id and then by ord, so each day's items arrive in order.
        return SqlQueryBuilder()
                .select(
                        repository.qualifyActivityInstanceColumn("*"),
                        repository.qualifyActivityDefinitionColumn("name"),
                        repository.qualifyActivityDefinitionColumn("actdefid"),
                        repository.qualifyActivityDefinitionColumn("thumbnail"),
                        repository.qualifyActivityDefinitionColumn("thumbnail_female"),
                        repository.qualifyActivityDefinitionColumn("equipment"),
                        repository.qualifyActivityDefinitionColumn("pro"),
                        repository.qualifyActivityDefinitionColumn("activitytype")
                )
                .from("actinst, activitydef")
                .where(joinedColumn)
                .and(repository.qualifyActivityInstanceColumn(ActivityTable.PLAN_DEFINITION_LOCAL_ID))
                .isEqualTo(planId)
                .and(repository.qualifyActivityInstanceColumn(ActivityTable.TIMESTAMP))
                .isNull()
                .and(repository.qualifyActivityInstanceColumn(ActivityTable.DELETED))
                .isEqualTo(0)
                .orderBy(
                        "${repository.qualifyActivityInstanceColumn(ActivityTable.DAY_ID)} ASC",
                        "${repository.qualifyActivityInstanceColumn(ActivityTable.ORD)} ASC"
                )
                .let {
                    // Runs the built SQL. The cursor then goes through repository.mapper, so each
                    // row becomes a WorkoutEditorActivityItem before the MappingFunc steps.
                    select(it.build())
                }
                .map(MapCursorToEntitiesFunction(repository.mapper))
                .map(MappingFunc(repository))
                .map { @Suppress("UNCHECKED_CAST") (MappingFunc(this).call(it) as LinkedHashMap<Int, List<ListItem>>) }
                .singleIoMain()

    }

    /**
     * Overwrites each value in the passed map itself and returns that same map, so anyone else
     * holding the map sees the grouped lists.
     */
    fun groupDorteNor(daysWithActivityListItems: LinkedHashMap<Int, List<ListItem>>) : LinkedHashMap<Int, List<ListItem>> {
        for ((key, value) in daysWithActivityListItems) {
            daysWithActivityListItems[key] = dorteNorListItemGrouper.group(value) {
                // Keeps only the WorkoutEditorActivityItem entries of each group, so other list
                // item types in a group are left out of the wrapper.
                DorteNorWorkoutEditorListItem(it.filterIsInstance<WorkoutEditorActivityItem>())
            }
        }
        return daysWithActivityListItems
    }

}

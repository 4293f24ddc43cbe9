/*
 * Supplies the row mapper and prefixes column names with the actinst or activitydef alias used in
 * the editor's joined query, so "name" becomes "activitydef.name".
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import javax.inject.Inject

class WorkoutEditorItemRepository @Inject constructor() {

    @Inject
    lateinit var mapper: WorkoutEditorItemMapper

    fun qualifyActivityInstanceColumn(column: String) = "actinst.$column"

    fun qualifyActivityDefinitionColumn(column: String) = "activitydef.$column"

}

/*
 * Carries only a field-injected ActivityDataMapper, with no methods of its own.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import javax.inject.Inject

class WorkoutEditorActivitiesDeleteInteractor @Inject constructor() {

    @Inject
    lateinit var activityDataMapper: ActivityDataMapper
}

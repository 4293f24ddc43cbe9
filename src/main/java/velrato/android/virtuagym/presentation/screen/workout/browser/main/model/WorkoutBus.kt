/*
 * Two PublishSubjects in the companion object, shared by every WorkoutBus instance, carry workout
 * list item clicks and create-workout clicks. Subscribers get only clicks emitted after they
 * subscribe.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.model

import velrato.android.common.data.RxBus
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import javax.inject.Inject
import rx.subjects.PublishSubject

class WorkoutBus @Inject constructor() : RxBus() {

    companion object {
        val sOnWorkoutListItemClicked: PublishSubject<WorkoutPreviewListItem> = PublishSubject.create()
        val sOnCreateWorkoutClicked: PublishSubject<Unit?> = PublishSubject.create()
    }

}

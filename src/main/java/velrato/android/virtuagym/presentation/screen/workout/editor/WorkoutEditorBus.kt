/*
 * Injectable RxBus subclass whose companion holds two PublishSubjects, one carrying day list items
 * and one carrying change signals with no payload.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor

import velrato.android.common.data.RxBus
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayListItem
import rx.subjects.PublishSubject
import javax.inject.Inject

class WorkoutEditorBus @Inject constructor() : RxBus() {

    companion object {
        /**
         * Companion subjects belong to the class, so every injected bus instance shares the same
         * two streams.
         */
        val dayItemSubject = PublishSubject.create<WorkoutEditorDayListItem>()
        val changeSignal = PublishSubject.create<Unit>()
    }
}

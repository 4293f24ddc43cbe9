/*
 * Counts workouts through ElraLorRepository with a filter set to showOnlyCreatedByMe and 1 as the
 * second argument, and returns the Single through singleIoMain. The dependencies are
 * field-injected, so injection must be done before countWorkouts is called.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.model

import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.model.elralor.ElraLorFactory
import velrato.android.common.extensions.singleIoMain
import javax.inject.Inject
import rx.Single

class WorkoutInteractor @Inject constructor() {
    @Inject
    lateinit var elraLorFactory: ElraLorFactory

    @Inject
    lateinit var elraLorRepository: ElraLorRepository

    fun countWorkouts() : Single<Int> {
        val filter = WorkoutFilter(showOnlyCreatedByMe = true)
        return elraLorRepository.countByFilter(filter, 1).singleIoMain()
    }

}

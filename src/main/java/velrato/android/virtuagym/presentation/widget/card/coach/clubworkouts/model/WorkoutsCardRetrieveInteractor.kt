/*
 * Reads workouts through ElraLorRepository with a default-constructed WorkoutFilter, passes the
 * limit on, and turns each workout into a preview list item.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.model

import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewListItemMapper
import javax.inject.Inject
import rx.Single

/**
 * The workouts of the library card, as preview rows.
 */
class WorkoutsCardRetrieveInteractor @Inject constructor() {
    @Inject lateinit var elraLorRepository: ElraLorRepository
    @Inject lateinit var workoutPreviewListItemMapper: WorkoutPreviewListItemMapper

    /**
     * The type argument widens the mapped rows to ListItem. Rows keep the order the repository
     * emits, and each is mapped with an empty list as its second argument.
     */
    fun getCardWorkouts(limit: Int): Single<List<ListItem>> =
        elraLorRepository.findAllByFilter(WorkoutFilter(), limit).map<List<ListItem>> { workouts ->
            workouts.map { workoutPreviewListItemMapper.toListItem(it, emptyList()) }
        }
}

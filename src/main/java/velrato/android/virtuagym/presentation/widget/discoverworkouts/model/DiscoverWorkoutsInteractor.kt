/*
 * Holds the repository, mapper, user details and club features that the discover-workouts
 * transforms and card presenter read, and turns ElraLor models into preview list items, dropping
 * every model whose localId is null.
 */
package velrato.android.virtuagym.presentation.widget.discoverworkouts.model

import velrato.android.activity_core.domain.db.elralor.DiscoverElraLorRepository
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewListItemMapper
import javax.inject.Inject

class DiscoverWorkoutsInteractor @Inject constructor() {

    @Inject
    lateinit var discoverElraLorRepository: DiscoverElraLorRepository

    @Inject
    lateinit var workoutPreviewListItemMapper: WorkoutPreviewListItemMapper

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    fun toPreviewItems(models: List<ElraLor>): List<WorkoutPreviewListItem> {
        return models
            // Exclude non-local models
            .filter { it.localId != null }
            .map {
                workoutPreviewListItemMapper.toListItem(it, emptyList())
            }
    }

    companion object {
        /**
         * Preferences key for the cached discovery result, a JSON object with club_id,
         * timestamp_millis and comma-separated plan_ids that the presenter reads back on the next
         * load.
         */
        const val DISCOVER_WORKOUT_JSON = "discover_workout_json"
    }
}

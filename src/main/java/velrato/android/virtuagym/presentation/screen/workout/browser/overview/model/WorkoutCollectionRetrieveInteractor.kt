/*
 * Holds four field-injected dependencies and has no methods of its own, so users reach them
 * through these public fields, which are set only after injection.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.overview.model

import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

class WorkoutCollectionRetrieveInteractor @Inject constructor() {

    @Inject
    lateinit var interactor: WorkoutPreviewRetrieveInteractor

    @Inject
    lateinit var goalRetrieveInteractor: GoalRetrieveInteractor

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var resourceRetriever: ResourceRetriever
}

/*
 * Loads the selected coach client and saves edits to it, returning RxJava Singles wrapped by
 * singleIoMain; saving also records the client as the selected one.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.edit.model

import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.singleIoMain
import rx.Single
import javax.inject.Inject

class EditCoachClientInteractor @Inject constructor() {

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    @Inject
    lateinit var coachClientDataMapper: CoachClientDataMapper

    /**
     * The repository result is nullable; when nothing is selected the !! throws inside map, so the
     * Single ends in error instead of emitting a client.
     */
    fun loadCoachClient(): Single<CoachClient> = coachClientRepository.findSelected().singleIoMain().map { it!! }

    fun saveCoachClient(coachClient: CoachClient): Single<Int> {
        coachClient.modified = Timestamp.now().millis
        coachClient.isDirty = true
        // Also store the edited client as the selected one
        coachClientDataMapper.storeSelectedCoachClient(coachClient)
        return coachClientDataMapper.updateCoachClient(coachClient).singleIoMain()
    }
}

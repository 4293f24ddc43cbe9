/*
 * Pairs the selected goal with the newest main-goal medical info entry for a coach's view of a
 * client. loadCoachClientGoal builds two Singles, a deferred goal lookup and a MAIN_GOAL medical
 * info query, and zips them into one CoachClientGoal. Both injected fields must be set before the
 * call.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.goal

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.coaching.domain.db.medical.MedicalInfoRepository
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoType
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.extensions.singleIoMain
import javax.inject.Inject
import rx.Single

class CoachClientGoalInteractor @Inject constructor() {

    @Inject lateinit var medicalInfoRepository: MedicalInfoRepository
    @Inject lateinit var goalRetrieveInteractor: GoalRetrieveInteractor

    /**
     * The goal may be null, while the medical info is not; zip builds this only after both sources
     * have emitted.
     */
    class CoachClientGoal(
        val medicalInfo: MedicalInfo,
        val goal: Goal?
    )

    fun loadCoachClientGoal(): Single<CoachClientGoal> {
        /**
         * fromCallable defers getSelectedGoal until subscription, instead of running it while the
         * Single is assembled.
         */
        val mainGoalInputRegistrationsObservable = Single.fromCallable { goalRetrieveInteractor.getSelectedGoal() }
        // Only the most recently created main goal entry is needed
        val medicalInfoQueryBuilder = medicalInfoRepository.queryByType(MedicalInfoType.MAIN_GOAL)
        medicalInfoQueryBuilder.orderBy("timestamp_created DESC")
        medicalInfoQueryBuilder.limit(1)
        val medicalInfoQuery = medicalInfoQueryBuilder.build()
        /**
         * The query returns a result set, and the mapper reduces it to its first, and only, entry.
         */
        val mainGoalMedicalInfoObservable = medicalInfoRepository
            .queryEntities(medicalInfoQuery)
            .map(ActivityResultMapper.FIRST_MEDICAL_INFO)

        /**
         * zip waits for both Singles, and an error from either one fails the combined Single.
         */
        return Single
            .zip(
                mainGoalInputRegistrationsObservable,
                mainGoalMedicalInfoObservable
            ) { goal: Goal?, medicalInfo: MedicalInfo? -> CoachClientGoal(medicalInfo!!, goal) }
            .singleIoMain()
    }
}

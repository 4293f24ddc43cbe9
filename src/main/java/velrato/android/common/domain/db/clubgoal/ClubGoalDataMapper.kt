/*
 * Hands club goal replacement to the ReplaceClubGoalsForClub operation and returns its result as
 * an rx Single.
 */
package velrato.android.common.domain.db.clubgoal

import velrato.android.common.data.db.DataMapper
import velrato.android.common.domain.db.clubgoal.operation.ReplaceClubGoalsForClub
import velrato.android.common.domain.model.clubgoal.ClubGoal
import rx.Single
import javax.inject.Inject

class ClubGoalDataMapper @Inject constructor() : DataMapper() {

    /**
     * The list is passed through unchanged, and the Single carries the Int that the operation
     * produces.
     */
    fun replaceClubGoalsForClub(clubGoals: List<ClubGoal>): Single<Int> = ReplaceClubGoalsForClub(clubGoals).toSingle()
}

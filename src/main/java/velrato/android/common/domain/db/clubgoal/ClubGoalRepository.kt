/*
 * A Repository of ClubGoal that takes a ClubGoalMapper and the UserDetails through field
 * injection.
 */
package velrato.android.common.domain.db.clubgoal

import velrato.android.common.data.db.Repository
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.clubgoal.ClubGoal
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper
import javax.inject.Inject

class ClubGoalRepository @Inject constructor() : Repository<ClubGoal>() {

    @Inject
    lateinit var mapper: ClubGoalMapper

    @Inject
    lateinit var userDetails: UserDetails
}

/*
 * Replaces the cached goals of one club in a single database transaction. It deletes that club's
 * existing club_goal rows and then inserts each given goal, using a mapper built when the object
 * is created.
 */
package velrato.android.common.domain.db.clubgoal.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.clubgoal.ClubGoal
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.component.DaggerDatabaseComponent
import javax.inject.Inject

/**
 * Delete club goals from local Database for a club id and insert the new ones.
 */
class ReplaceClubGoalsForClub(val clubGoals: List<ClubGoal>) : AsyncDatabaseTransaction() {

    @Inject lateinit var clubGoalMapper: ClubGoalMapper

    /**
     * Builds the mapper by hand and gives it user details taken from a freshly built database
     * component, instead of waiting for field injection.
     */
    init {
        val component = DaggerDatabaseComponent
            .builder()
            .commonComponent(CommonInjector.applicationComponent)
            .build()

        val clubGoalMapper = ClubGoalMapper()
        clubGoalMapper.userDetails = component.userDetails()
        this.clubGoalMapper = clubGoalMapper
    }

    override fun executeTransaction(): Int {
        // Only the first distinct club id is used for the delete. Example: goals for clubs 5, 5
        // and 7 delete only club 5's rows, yet all three goals are inserted.
        val firstClub = clubGoals.map { it.clubId }.distinct().firstOrNull()

        // Nothing is deleted or inserted when the list is empty
        if (firstClub != null) {
            database.delete(
                "club_goal", whereClause(
                    "club_id", firstClub
                ), whereArgs(firstClub)
            )

            for (clubGoal in clubGoals) {
                database.insert("club_goal", null, clubGoalMapper.toContentValues(clubGoal))
            }
        }

        // Reports the size of the input list, which is 0 for an empty list.
        return clubGoals.size
    }
}

/*
 * Immutable holder of a club goal's ids, name, flag and order.
 */
package velrato.android.common.domain.model.clubgoal

class ClubGoal(
    val clubId: Long,
    val clubGoalId: Long,
    val technicalValue: String,
    val enabled: Boolean,
    val name: String,
    val order: Long
)

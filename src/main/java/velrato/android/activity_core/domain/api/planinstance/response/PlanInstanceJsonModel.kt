/*
 * One plan instance from the backend; deleted is 0 unless the answer gives a value.
 */
package velrato.android.activity_core.domain.api.planinstance.response

class PlanInstanceJsonModel(
    val plan_instance_id: Long,
    val plan_id: Long,
    val user_id: Long,
    val start_date: Long,
    val end_date: Long,
    val deleted: Int = 0
)
